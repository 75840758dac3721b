/*
 * Edits a shop's delivery distance, delivery mode and notice, starting from three string extras
 * supplied by the caller. Two three-column grids present the choices. Their adapters receive the
 * current value and report taps through listeners that overwrite the distance and way fields.
 * Choosing the mode "到店购买" hides the distance label and grid. Saving requires non-empty notice
 * text and then posts all three values, encrypted, to index/exit_shop. The Handler treats code
 * "20000" as success: it stores the notice in userInfo and closes the screen. On code "10000" it
 * parses a ResponseFh and opens the CloseWindow dialog chain.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.DistanceAdapter;
import com.tx.gt.adapter.WayAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestShopModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.GridSpacingItemDecoration;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class UserShopSetActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private LinearLayout left, right,load_layout_fail,load_layout;
    private TextView title, right_tv,psjl_tv;
    private RecyclerView distance_recy,way_recy;
    private DistanceAdapter distanceAdapter;
    private WayAdapter wayAdapter;
    private EditText notice_ed;
    /**
     * distance and way start as the intent extras and are replaced by grid taps. notice is used
     * only to fill the edit field; the saved notice is read from notice_ed at save time.
     */
    private String distance,way,notice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_shop_set);
        ActivityPageManager.getInstance().addActivity(this);
        mContext=this;
        // Reads the same three extra keys that UserShopActivity puts when it opens this screen.
        distance=getIntent().getStringExtra("distance");
        way=getIntent().getStringExtra("way");
        notice=getIntent().getStringExtra("notice");
        initView();
        initListener();
        initData();
    }
    public void initView(){
        left=(LinearLayout)findViewById(R.id.left);
        title=(TextView) findViewById(R.id.tv_title);
        title.setText("取送设置");
        right=(LinearLayout)findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv=(TextView)findViewById(R.id.right_tv);
        // The header's right text acts as the save button and is wired in initListener.
        right_tv.setText("保存");
        right_tv.setVisibility(View.VISIBLE);
        notice_ed=(EditText)findViewById(R.id.notice_ed);
        notice_ed.setText(notice);

        psjl_tv=(TextView)findViewById(R.id.psjl_tv);
        load_layout=(LinearLayout)findViewById(R.id.view_loading);
        load_layout_fail=(LinearLayout)findViewById(R.id.view_load_fail);



        distance_recy=(RecyclerView)findViewById(R.id.distance_recy);
        // Both grids use three columns with the same spacing decoration.
        distance_recy.setLayoutManager(new GridLayoutManager(this,3));
        distance_recy.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        distance_recy.setHasFixedSize(true);
        // The adapter receives the current distance. Its tap callback replaces the field, so
        // saving sends the last tapped distance.
        distanceAdapter=new DistanceAdapter(this,distance,new DistanceAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position,String distance) {
                UserShopSetActivity.this.distance=distance;
            }
        });
        distance_recy.setAdapter(distanceAdapter);


        way_recy=(RecyclerView)findViewById(R.id.way_recy);
        way_recy.setLayoutManager(new GridLayoutManager(this,3));
        way_recy.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        way_recy.setHasFixedSize(true);
        // Sets the starting visibility from the incoming mode. The way listener below repeats this
        // test so the distance choices show or hide as the mode changes.
        if (way.equals("到店购买")){
            psjl_tv.setVisibility(View.GONE);
            distance_recy.setVisibility(View.GONE);
        }else{
            psjl_tv.setVisibility(View.VISIBLE);
            distance_recy.setVisibility(View.VISIBLE);
        }
        wayAdapter=new WayAdapter(this, way, new WayAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position,String way) {
                // Stores the tapped mode first, so the visibility test and a later save both use
                // the new value.
                UserShopSetActivity.this.way=way;
                if (UserShopSetActivity.this.way.equals("到店购买")){
                    psjl_tv.setVisibility(View.GONE);
                    distance_recy.setVisibility(View.GONE);
                }else{
                    psjl_tv.setVisibility(View.VISIBLE);
                    distance_recy.setVisibility(View.VISIBLE);
                }
            }
        });
        way_recy.setAdapter(wayAdapter);

    }
    /**
     * The retry tap calls this, but it loads nothing, because all starting values arrive as intent
     * extras.
     */
    public void initData(){

    }
    public void initListener(){
        left.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    /**
     * Returns the currently selected mode, including any change made by a grid tap.
     */
    public String getWay() {
        return way;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.right_tv://保存
                // Only the notice is checked before sending; distance and way are sent as they
                // stand.
                if (TextUtils.isEmpty(notice_ed.getText().toString())){
                    ToastUtils.showToast(this, "请填写店铺公告");
                }else{
                    try {
                        requestShopInfo(userInfo.getUser_id(),distance,way,notice_ed.getText().toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.view_load_fail:
                load_layout.setVisibility(View.VISIBLE);
                load_layout_fail.setVisibility(View.GONE);
                initData();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a request model from the uid, distance, mode and notice, serializes it with Gson,
     * encrypts it with RC4Util as UTF-8, and posts it as the single "param" field.
     */
    public void requestShopInfo(String uid,String distance,String way,String notice) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestShopModel requestShopModel= new RequestShopModel();
        requestShopModel.setUid(uid);
        requestShopModel.setPs_juli(distance);
        requestShopModel.setPs_fangshi(way);
        requestShopModel.setShop_gg(notice);
        params.put("param",RC4Util.encryRC4String(gson.toJson(requestShopModel), "RC4_KEY_PLACEHOLDER","utf-8"));
        wh.post(Constants.getUrl()+"index/exit_shop", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The reply goes to handle as a message with what = 0, so parsing and the screen
                // close happen in handleMessage.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The loading view is always hidden on failure; the retry view appears only when
                // errorNo is 0.
                load_layout.setVisibility(View.GONE);
                if(errorNo==0){
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    Handler handle = new Handler(){
        public void  handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String json=(String)msg.obj;
                    // Only the envelope is parsed at first. The longer ResponseFh parse runs only
                    // for code "10000".
                    Type type = new TypeToken<CustomModel>(){}.getType();
                    CustomModel customModel = gson.fromJson(json,type);
                    // The loading view is hidden for every reply code. A code other than "20000"
                    // or "10000" leaves the screen open with no message.
                    load_layout.setVisibility(View.GONE);
                    if(customModel.getCode().equals("20000")){
                        load_layout_fail.setVisibility(View.GONE);
                        // Stores the text still in the edit field as the new notice, then closes
                        // the screen so UserShopActivity resumes and reloads.
                        userInfo.setShop_gg(notice_ed.getText().toString());
                        ToastUtils.showToast(UserShopSetActivity.this, "修改成功");
                        finish();
                    }else if(customModel.getCode().equals("10000")){
                        Type typeUser = new TypeToken<ResponseFh>(){}.getType();
                        ResponseFh fh = gson.fromJson(json,typeUser);
                        // Argument order matters: user_user is passed as time, time_user as day,
                        // and user_user_con as con for the detail dialog.
                        CloseTip(fh.getData().getUser_user(),fh.getData().getTime_user(),fh.getData().getUser_user_con());
                    }
                    break;
            }
        }
    };
    /**
     * Shows a CloseWindow dialog whose style is found by name at runtime. When time is "永久" the
     * second line becomes a fixed message; otherwise it shows day. Its detail view closes this
     * dialog and opens a TipWindow titled "封号详情" with con as the body, and both of that window's
     * buttons simply dismiss it.
     */
    private void CloseTip(String time,String day,String con){
        CloseWindow alertWindow = new CloseWindow(this,getResources().getIdentifier("MyDialog1", "style", this.getPackageName()));
        alertWindow.showDialog(time,time.equals("永久")?"永久封号，请联系客服解封！":day);

        alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertWindow.dismiss();
                TipWindow window = new TipWindow(UserShopSetActivity.this,getResources().getIdentifier("MyDialog", "style", getPackageName()));
                window.showDialog("封号详情",con);
                window.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                window.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
            }
        });
    }



}
