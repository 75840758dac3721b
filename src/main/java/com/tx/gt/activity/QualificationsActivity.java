/*
 * Shows a worker's qualification page for the id passed in the launching Intent. Each onResume
 * posts that id, encrypted as the form field "param", to the index/sf_one endpoint. The reply
 * string goes to a Handler as message 5, which parses it with gson. When the code is "20000" it
 * fills the text views, the certificate image grid and three rows of five stars. The certificate
 * URLs feed both the GridAdapter, as LocalMedia, and the list ls that the full-screen previewer
 * opens on item click, so the two are rebuilt together on each reply.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DensityUtil;
import com.previewlibrary.GPreviewBuilder;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.GridAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestMasterInfoModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.MasterInfoModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QualificationsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * fwzl, fwtd and jssp are the rows that get a label and five stars for service quality,
     * attitude and technology; they are emptied and redrawn on every successful reply.
     */
    private LinearLayout left,load_layout,load_layout_fail,fwzl,fwtd,jssp;
    private RecyclerView mRecyclerView;
    private GridAdapter mAdapter;//网格适配器
    private TextView mul_text,jl_tv,city_tv,sfzj_tv,jds_tv,level_text,title,masterauth_detail;
    /**
     * Preview items, filled in the same loop and order as the adapter's LocalMedia list, so a grid
     * position indexes the same certificate here; cleared and refilled on every successful reply.
     */
    private List<UserViewInfo> ls = new ArrayList<>();
    /**
     * Read once in onCreate from the "id" extra and sent as is on every request, including
     * retries; null when the extra is absent.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zizhi_activity);
        ActivityPageManager.getInstance().addActivity(this);
        Intent intent=getIntent();
        uid=intent.getStringExtra("id");
        // initView must run before initListener, because the listeners attach to views found
        // there; data is not loaded here but in onResume, so it loads on first show and again on
        // every return.
        initView();
        initListener();
    }

    public void initView(){
        left = (LinearLayout)findViewById(R.id.left);
        title = (TextView)findViewById(R.id.tv_title);
        title.setText("师傅资质");
        load_layout = (LinearLayout)findViewById(R.id.view_loading);
        mul_text = (TextView)findViewById(R.id.mul_text);
        jl_tv = (TextView)findViewById(R.id.jl_tv);
        load_layout_fail = (LinearLayout)findViewById(R.id.view_load_fail);
        city_tv = (TextView)findViewById(R.id.city_tv);
        sfzj_tv = (TextView)findViewById(R.id.sfzj_tv);
        fwzl = (LinearLayout)findViewById(R.id.fwzl);
        fwtd = (LinearLayout)findViewById(R.id.fwtd);
        jssp = (LinearLayout)findViewById(R.id.jssp);
        jds_tv = (TextView)findViewById(R.id.jds_tv);
        level_text = (TextView)findViewById(R.id.level_text);
        masterauth_detail = (TextView)findViewById(R.id.masterauth_detail);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four-column vertical grid; the spacing decoration repeats the span count 4 with 10dp
        // gaps, so the two numbers must change together.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(this, 10), false));
        mAdapter = new GridAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // position comes from the grid adapter and is used directly as an index into ls,
                // which relies on both lists being built in the same order.
                GPreviewBuilder.from(QualificationsActivity.this)
                        .setData(ls)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();//启动

            }

        });
    }

    public void initListener(){
        left.setOnClickListener(this);
        load_layout_fail.setOnClickListener(this);
        city_tv.setOnClickListener(this);
    }

    /**
     * Turns the checked UnsupportedEncodingException into a RuntimeException, so an encoding
     * failure ends the activity with a crash rather than a toast.
     */
    public void initData(){
        try {
            requestMasterInfo(uid);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread building the activity, so the view updates below run on the UI thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 5 is the only what value sent, from onSuccess in requestMasterInfo.
            if(msg.what == 5){
                String data = (String) msg.obj;

                Type requtstype = new TypeToken<CustomModel>() {}.getType();

                Type customtype = new TypeToken<MasterInfoModel>() {}.getType();

                // The body is parsed twice: first as CustomModel just to read the code, then as
                // MasterInfoModel only when the code is "20000"; any other code leaves the screen
                // unchanged.
                CustomModel basemodel = gson.fromJson(data, requtstype);
                if (basemodel.getCode().equals("20000")) {
                    MasterInfoModel masterInfoModel = gson.fromJson(data, customtype);

                    mul_text.setText("师傅专业： "+masterInfoModel.getData().getWorker_major_id());
                    String num_jd_jl = masterInfoModel.getData().getNum_jd_jl();
                    jl_tv.setText("接单距离： "+num_jd_jl+"公里内");
                    city_tv.setText("所属城市： "+masterInfoModel.getData().getYb());

                    // A null or empty num_jd shows as 0 instead of being concatenated into the
                    // label.
                    if(TextUtils.isEmpty(masterInfoModel.getData().getNum_jd())){
                        jds_tv.setText("接单数量：  0");
                    }else{
                        jds_tv.setText("接单数量：  "+masterInfoModel.getData().getNum_jd());
                    }

                    // Medal names map to levels: 铜牌 gives LV1, 银牌 LV2, 金牌 LV3; any other value
                    // leaves level_text showing its previous text.
                    if(masterInfoModel.getData().getSf_lv().equals("铜牌")){
                        level_text.setText("师傅等级： LV1");
                    }else if(masterInfoModel.getData().getSf_lv().equals("银牌")){
                        level_text.setText("师傅等级： LV2");
                    }else if(masterInfoModel.getData().getSf_lv().equals("金牌")){
                        level_text.setText("师傅等级： LV3");
                    }
                    masterauth_detail.setText("师傅签名： "+masterInfoModel.getData().getWorker_introduction());

                    // A comma-separated list of image URLs; the branch below picks split or single
                    // handling.
                    String worker_certificate = masterInfoModel.getData().getWorker_certificate();

                    ArrayList<LocalMedia> selectList = new ArrayList<>();

                    // Without clearing, each onResume refresh would append the same certificates
                    // again and preview indexes would drift from the grid.
                    ls.clear();

                    // Example: "a.jpg,b.jpg" splits into 2 entries, the label reads 2个 and file
                    // names are zjz0 and zjz1; String.split drops trailing empty strings, so
                    // "a.jpg," yields 1 entry.
                    if(worker_certificate.contains(",")){
                        String[] ii = worker_certificate.split(",");
                        sfzj_tv.setText("师傅证件： "+ii.length+"个");
                        for (int i = 0;i < ii.length;i++){
                            LocalMedia localMedia = new LocalMedia();
                            // path carries the URL with the fixed image-processing query suffix
                            // appended, for display; realPath keeps the bare URL. The preview item
                            // below uses the same suffixed URL.
                            localMedia.setPath(ii[i]+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                            localMedia.setRealPath(ii[i]);
                            localMedia.setFileName("zjz"+i);
                            selectList.add(localMedia);
                            UserViewInfo info = new UserViewInfo(ii[i]+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                            info.setImg_or_video("2");
                            ls.add(info);
                        }
                    }else{
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(worker_certificate+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                        localMedia.setRealPath(worker_certificate);
                        localMedia.setFileName("zjz");
                        selectList.add(localMedia);
                        UserViewInfo info = new UserViewInfo(worker_certificate+"?watermark/4/text/5bel5Zui5a6h5qC45LiT55So/font/5pa55q2j5Lmm5a6L/fontsize/500/fill/I2Y5MWMxYw==/dissolve/100/rotate/30/uw/180/uh/180/resize/5");
                        info.setImg_or_video("2");
                        ls.add(info);
                        sfzj_tv.setText("师傅证件： 1个");
                    }

                    // The adapter's old items are cleared before the new list is handed over,
                    // keeping it in step with the freshly cleared ls.
                    mAdapter.getData().clear();
                    mAdapter.setData(selectList);

                    // The loop body runs once; it rebuilds the three rating rows from scratch.
                    for(int i = 0;i < 1;i++){
                        ImageView btnTab = new ImageView(QualificationsActivity.this);
                        LinearLayout.LayoutParams  linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        btnTab.setLayoutParams(linearParams);
                        btnTab.setImageResource(R.drawable.star);
                        fwzl.addView(btnTab);
                        // Emptying all three rows before adding labels and stars keeps repeated
                        // replies from piling up extra views.
                        fwzl.removeAllViews();
                        fwtd.removeAllViews();
                        jssp.removeAllViews();

                        TextView tv = new TextView(QualificationsActivity.this);
                        tv.setTextSize(16);
                        tv.setTextColor(getResources().getColor(R.color.black));
                        tv.setText("服务质量：");
                        LinearLayout.LayoutParams  linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams2.gravity = Gravity.CENTER;
                        // Labels are 16sp black text, centered in their row, with a 15dp left
                        // margin converted through Utils.dp2px.
                        linearParams2.setMargins(Utils.dp2px(QualificationsActivity.this,15), 0, 0, 0);
                        tv.setLayoutParams(linearParams2);
                        fwzl.addView(tv);

                        TextView tv2 = new TextView(QualificationsActivity.this);
                        tv2.setTextSize(16);
                        tv2.setTextColor(getResources().getColor(R.color.black));
                        tv2.setText("服务态度：");
                        LinearLayout.LayoutParams  linearParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams3.gravity = Gravity.CENTER;
                        linearParams3.setMargins(Utils.dp2px(QualificationsActivity.this,15), 0, 0, 0);
                        tv2.setLayoutParams(linearParams3);
                        fwtd.addView(tv2);

                        TextView tv3 = new TextView(QualificationsActivity.this);
                        tv3.setTextSize(16);
                        tv3.setTextColor(getResources().getColor(R.color.black));
                        tv3.setText("技术水平：");
                        LinearLayout.LayoutParams  linearParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams4.gravity = Gravity.CENTER;
                        linearParams4.setMargins(Utils.dp2px(QualificationsActivity.this,15), 0, 0, 0);
                        tv3.setLayoutParams(linearParams4);
                        jssp.addView(tv3);

                        // First N of the five slots get star and the rest graystar, where N is
                        // worker_service parsed as an integer. Example: "3" gives stars at j = 0,
                        // 1, 2 and gray at 3 and 4. Values of 5 or more give five stars, 0 or less
                        // five gray ones, and a non-numeric value throws NumberFormatException
                        // from Integer.valueOf.
                        for (int j = 0;j<5;j++){
                            if(j < Integer.valueOf(masterInfoModel.getData().getWorker_service())){
                                ImageView btnTab2 = new ImageView(QualificationsActivity.this);
                                // Each star is a 16dp square with a 10dp gap on its left.
                                LinearLayout.LayoutParams  linearParams5 = new LinearLayout.LayoutParams(Utils.dp2px(QualificationsActivity.this,16),Utils.dp2px(QualificationsActivity.this,16));
                                linearParams5.setMargins(Utils.dp2px(QualificationsActivity.this,10), 0, 0, 0);
                                btnTab2.setLayoutParams(linearParams5);
                                btnTab2.setImageResource(R.drawable.star);
                                fwzl.addView(btnTab2);
                            }else{
                                ImageView btnTab2 = new ImageView(QualificationsActivity.this);
                                LinearLayout.LayoutParams  linearParams5 = new LinearLayout.LayoutParams(Utils.dp2px(QualificationsActivity.this,16),Utils.dp2px(QualificationsActivity.this,16));
                                linearParams5.setMargins(Utils.dp2px(QualificationsActivity.this,10), 0, 0, 0);
                                btnTab2.setLayoutParams(linearParams5);
                                btnTab2.setImageResource(R.drawable.graystar);
                                fwzl.addView(btnTab2);
                            }
                        }

                        // Same five-slot rule for worker_attitude, drawn into the attitude row.
                        for (int j = 0;j<5;j++){
                            if(j < Integer.valueOf(masterInfoModel.getData().getWorker_attitude())){
                                ImageView btnTab2 = new ImageView(QualificationsActivity.this);
                                LinearLayout.LayoutParams  linearParams6 = new LinearLayout.LayoutParams(Utils.dp2px(QualificationsActivity.this,16),Utils.dp2px(QualificationsActivity.this,16));
                                linearParams6.setMargins(Utils.dp2px(QualificationsActivity.this,10), 0, 0, 0);
                                btnTab2.setLayoutParams(linearParams6);
                                btnTab2.setImageResource(R.drawable.star);
                                fwtd.addView(btnTab2);
                            }else{
                                ImageView btnTab2 = new ImageView(QualificationsActivity.this);
                                LinearLayout.LayoutParams  linearParams6 = new LinearLayout.LayoutParams(Utils.dp2px(QualificationsActivity.this,16),Utils.dp2px(QualificationsActivity.this,16));
                                linearParams6.setMargins(Utils.dp2px(QualificationsActivity.this,10), 0, 0, 0);
                                btnTab2.setLayoutParams(linearParams6);
                                btnTab2.setImageResource(R.drawable.graystar);
                                fwtd.addView(btnTab2);
                            }
                        }


                        // Same five-slot rule for worker_technology, drawn into the technology
                        // row.
                        for (int j = 0;j<5;j++){
                            if(j < Integer.valueOf(masterInfoModel.getData().getWorker_technology())){
                                ImageView btnTab2 = new ImageView(QualificationsActivity.this);
                                LinearLayout.LayoutParams  linearParams6 = new LinearLayout.LayoutParams(Utils.dp2px(QualificationsActivity.this,16),Utils.dp2px(QualificationsActivity.this,16));
                                linearParams6.setMargins(Utils.dp2px(QualificationsActivity.this,10), 0, 0, 0);
                                btnTab2.setLayoutParams(linearParams6);
                                btnTab2.setImageResource(R.drawable.star);
                                jssp.addView(btnTab2);
                            }else{
                                ImageView btnTab2 = new ImageView(QualificationsActivity.this);
                                LinearLayout.LayoutParams  linearParams6 = new LinearLayout.LayoutParams(Utils.dp2px(QualificationsActivity.this,16),Utils.dp2px(QualificationsActivity.this,16));
                                linearParams6.setMargins(Utils.dp2px(QualificationsActivity.this,10), 0, 0, 0);
                                btnTab2.setLayoutParams(linearParams6);
                                btnTab2.setImageResource(R.drawable.graystar);
                                jssp.addView(btnTab2);
                            }
                        }

                    }
                }

            }
        }
    };

    /**
     * Serialises a RequestMasterInfoModel holding only the uid to JSON, encrypts it with RC4Util
     * using the utf-8 charset, and posts it as the single form field "param". Results arrive
     * through the callback; nothing is returned here.
     */
    public void requestMasterInfo(final String id) throws UnsupportedEncodingException {
        AjaxParams params=new AjaxParams();
        RequestMasterInfoModel requestmodel = new RequestMasterInfoModel();
        requestmodel.setUid(id);

        params.put("param", RC4Util.encryRC4String(gson.toJson(requestmodel),"RC4_KEY_PLACEHOLDER","utf-8"));

        // The endpoint is the base URL from Constants.getUrl() followed by "index/sf_one".
        wh.post(Constants.getUrl()+"index/sf_one", params, new AjaxCallBack<String>() {
            // 开始请求
            @Override
            public void onStart() {
                super.onStart();
            }
            // 正在加载
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            // 加载成功
            @Override
            public void onSuccess(String data) {
                // The raw reply string is wrapped in a message with what = 5 and passed to handle,
                // which does all parsing and view changes.
                super.onSuccess(data);
                Message mgs = new Message();
                mgs.what = 5;
                mgs.obj = data;
                handle.sendMessage(mgs);
            }

            // 失败
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the shared loadingWindow is dismissed and the error message is
                // toasted; the views keep whatever they showed before.
                loadingWindow.cancel();
                showToast(strMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the failure layout are handled; clicks from other views fall
        // through the switch with no effect.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.view_load_fail:
                // Retrying repeats the same request with the stored uid.
                initData();
                break;
        }
    }

}
