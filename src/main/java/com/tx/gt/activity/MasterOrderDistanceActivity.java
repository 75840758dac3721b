/*
 * Lets the user choose the distance within which orders are accepted, from four rows that each
 * have a check icon. The current label arrives in the "jd_jl" extra and decides which icon is
 * shown at start. Tapping a row posts that row's distance code, RC4-encrypted with the user id, to
 * user/user_jd_jl. The reply goes through `handle`, which shows the server message and moves the
 * check icon only on code "20000". The row-to-code mapping is 1→"2.5", 2→"5", 3→"0", 4→"10".
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestMasterEditModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class MasterOrderDistanceActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout left;
    private TextView title;
    private LinearLayout right;
    private Context mContext;

    RelativeLayout select_1;
    RelativeLayout select_2;
    RelativeLayout select_3;
    RelativeLayout select_4;

    ImageView iv_select1;
    ImageView iv_select2;
    ImageView iv_select3;
    ImageView iv_select4;

    /**
     * Holds a display label such as "5公里" or "全市", not the numeric code that is sent to the
     * server.
     */
    private String jd_jl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_order_dis);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
    }

    public void initView() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("接单距离");
        right = (LinearLayout) findViewById(R.id.right);
        right.setVisibility(View.GONE);

        select_1 = (RelativeLayout) findViewById(R.id.select_1);
        select_2 = (RelativeLayout) findViewById(R.id.select_2);
        select_3 = (RelativeLayout) findViewById(R.id.select_3);
        select_4 = (RelativeLayout) findViewById(R.id.select_4);
        select_1.setOnClickListener(this);
        select_2.setOnClickListener(this);
        select_3.setOnClickListener(this);
        select_4.setOnClickListener(this);

        iv_select1 = (ImageView) findViewById(R.id.iv_select1);
        iv_select2 = (ImageView) findViewById(R.id.iv_select2);
        iv_select3 = (ImageView) findViewById(R.id.iv_select3);
        iv_select4 = (ImageView) findViewById(R.id.iv_select4);
        initData();
    }

    public void initListener() {
        left.setOnClickListener(this);
    }

    /**
     * When the label matches none of the four known texts, or the extra is absent, no icon
     * visibility is changed and the layout's default visibility stays.
     */
    private void initData() {
        if (getIntent() != null) {
            jd_jl = getIntent().getStringExtra("jd_jl");
            // Labels map to rows out of numeric order: "10公里" marks row 4, while "全市", checked
            // below, marks row 3.
            if ("2.5公里".equals(jd_jl)) {
                iv_select1.setVisibility(View.VISIBLE);
                iv_select2.setVisibility(View.GONE);
                iv_select3.setVisibility(View.GONE);
                iv_select4.setVisibility(View.GONE);
            } else if ("5公里".equals(jd_jl)) {
                iv_select1.setVisibility(View.GONE);
                iv_select2.setVisibility(View.VISIBLE);
                iv_select3.setVisibility(View.GONE);
                iv_select4.setVisibility(View.GONE);
            } else if ("10公里".equals(jd_jl)) {
                iv_select1.setVisibility(View.GONE);
                iv_select2.setVisibility(View.GONE);
                iv_select3.setVisibility(View.GONE);
                iv_select4.setVisibility(View.VISIBLE);
            }

            if ("全市".equals(jd_jl)) {
                iv_select1.setVisibility(View.GONE);
                iv_select2.setVisibility(View.GONE);
                iv_select3.setVisibility(View.VISIBLE);
                iv_select4.setVisibility(View.GONE);
            }


        } else {
            // Row 1 (2.5) is marked when there is no intent at all.
            iv_select1.setVisibility(View.VISIBLE);
            iv_select2.setVisibility(View.GONE);
            iv_select3.setVisibility(View.GONE);
            iv_select4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.select_1:
                updataDistance("2.5");
                break;
            case R.id.select_2:
                updataDistance("5");
                break;
            // Row 3 sends "0", the same row that the "全市" label marks on entry.
            case R.id.select_3:
                updataDistance("0");
                break;
            case R.id.select_4:
                updataDistance("10");
                break;
            case R.id.left:
                MasterOrderDistanceActivity.this.finish();
                break;

        }
    }

    /**
     * The icon to mark is taken from the code stored in the message Bundle by updataDistance. The
     * reply text itself is only used for its code and message.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The loading dialog opened in updataDistance is closed here on success.
                    // onFailure closes it itself.
                    loadingWindow.cancel();
                    String data = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(data, type);
                    if (customModel.getCode().equals("20000")) {
                        Bundle data1 = msg.getData();
                        showToast(customModel.getMsg());
                        // The codes checked here match the ones onClick sends, so every successful
                        // tap moves the single visible icon to the tapped row.
                        if ("2.5".equals(data1.get("distance"))) {
                            iv_select1.setVisibility(View.VISIBLE);
                            iv_select2.setVisibility(View.GONE);
                            iv_select3.setVisibility(View.GONE);
                            iv_select4.setVisibility(View.GONE);
                        } else if ("5".equals(data1.get("distance"))) {
                            iv_select1.setVisibility(View.GONE);
                            iv_select2.setVisibility(View.VISIBLE);
                            iv_select3.setVisibility(View.GONE);
                            iv_select4.setVisibility(View.GONE);
                        } else if ("10".equals(data1.get("distance"))) {
                            iv_select1.setVisibility(View.GONE);
                            iv_select2.setVisibility(View.GONE);
                            iv_select3.setVisibility(View.GONE);
                            iv_select4.setVisibility(View.VISIBLE);
                        } else if ("0".equals(data1.get("distance"))) {
                            iv_select1.setVisibility(View.GONE);
                            iv_select2.setVisibility(View.GONE);
                            iv_select3.setVisibility(View.VISIBLE);
                            iv_select4.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(customModel.getMsg());
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * distance is the code for the tapped row, such as "2.5" or "0". It is sent as num_jd_jl,
     * together with the logged-in user's id.
     */
    public void updataDistance(String distance) {
        try {
            {
                // The loading dialog is shown before the request and closed by either the handler
                // or onFailure.
                loadingWindow.show();
                AjaxParams params = new AjaxParams();
                RequestMasterEditModel requestMasterEditModel = new RequestMasterEditModel();
                requestMasterEditModel.setNum_jd_jl(distance);
                requestMasterEditModel.setUid(userInfo.getUser_id());

                String param = gson.toJson(requestMasterEditModel);
                String pas = RC4Util.encryRC4String(param, "RC4_KEY_PLACEHOLDER", "utf-8");
                params.put("param", pas);
                wh.post(Constants.getUrl() + "user/user_jd_jl", params, new AjaxCallBack<String>() {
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
                        Message message = new Message();
                        message.what = 0;
                        message.obj = t;

                        // The requested code is attached to the message so the handler knows which
                        // row to check once the server replies.
                        Bundle bundle = new Bundle();
                        bundle.putString("distance", distance);
                        message.setData(bundle);

                        handle.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the loading dialog is closed and the library's message is
                        // shown, and the icons keep their previous state.
                        loadingWindow.cancel();
                        System.out.println(strMsg);
                        showToast(strMsg);
                    }
                });
            }
        } catch (UnsupportedEncodingException e1) {
        }
    }
}
