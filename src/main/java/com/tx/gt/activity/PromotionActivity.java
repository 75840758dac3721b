/*
 * Displays a promotion tutorial article: its title, publish time and a vertical list of images.
 * onCreate builds the views and adapter before initData posts an empty-parameter request, so the
 * adapter exists when the response arrives. The response reaches the handle Handler, which reads
 * the status through CustomModel. On code 20000 it parses the same body again as BannerDetailModel
 * to fill the title, the time and the image list.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.BannerListAdapter;
import com.tx.gt.constants.BannerInfo;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.responsemodel.BannerDetailModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PromotionActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout left;
    private TextView title;
    private BannerListAdapter adapter;
    private RecyclerView recyclerView;
    private TextView title_tv;
    private TextView time_tv;

    /**
     * Taken from the launching intent's bid extra; getStringExtra gives null when the extra is
     * absent.
     */
    private String bid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_detail_activity);
        ActivityPageManager.getInstance().addActivity(this);
        bid = getIntent().getStringExtra("bid");
        initView();
        initData();
        initListener();
    }
    public void initView(){
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("推广教学");
        title_tv = (TextView) findViewById(R.id.title);
        time_tv = (TextView) findViewById(R.id.time_tv);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled later by handle through setData.
        adapter = new BannerListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void initListener(){
        left.setOnClickListener(this);
    }

    public void initData(){

        try {
            requestDetail();
        } catch (UnsupportedEncodingException e) {
            // An encoding failure aborts screen creation with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    //文章详情
    public void requestDetail() throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        // Posts with no parameters and no encrypted payload.
        wh.post(Constants.getUrl() + "index/index_gg_tgjx", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = o;
                handle.sendMessage(msg);
            }



            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure only reaches the superclass, so the views keep the contents their layout
                // gives them.
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    //获取指定格式的时间
    private String getDate(long time,String str) {
        // Formats using the default time zone and locale; the pattern str comes from the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data;
            Type jsonType ;
            switch (msg.what){
                case 0:
                    data = (String) msg.obj;
                    jsonType = new TypeToken<CustomModel>() {}.getType();
                    CustomModel retModel = gson.fromJson(data, jsonType);
                    // The body is parsed twice: first generically to read the code, then as
                    // BannerDetailModel only when the code is 20000.
                    if(retModel.getCode().equals("20000")){
                        Type jsonType2 = new TypeToken<BannerDetailModel>() {}.getType();
                        BannerDetailModel model = gson.fromJson(data,jsonType2);
                        title_tv.setText(model.getData().getTitle());
                        // time_add is treated as seconds, and appending 000 turns it into
                        // milliseconds, so 1234 becomes 1234000; a non-numeric value makes
                        // parseLong throw.
                        time_tv.setText(getDate(Long.parseLong(model.getData().getTime_add()+"000"),"yyyy-MM-dd HH:mm"));
                        // img holds comma-separated image entries, so a,b yields two BannerInfo
                        // items; an empty value leaves the adapter as it was.
                        if(!TextUtils.isEmpty(model.getData().getImg())) {
                            String[] imgs = model.getData().getImg().split(",");
                            List<BannerInfo> list = new ArrayList<>();
                            for (int i = 0; i < imgs.length; i++) {
                                list.add(new BannerInfo(imgs[i]));
                            }
                            adapter.setData(list);
                        }
                    }

                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            default:
                break;
        }
    }
}
