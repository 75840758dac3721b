/*
 * Lets the user rate a finished order on three scales and send the scores to the server. The order
 * id, worker name and avatar URL come from intent extras, and the name and avatar fall back to
 * fixed values when they are missing. Each rating bar writes its value into a matching field
 * through a change listener, and onClick sends either those values or fixed fives through pingJia.
 * pingJia shows the loading window and posts the encoded request. The reply goes through the
 * main-thread handler, which closes the screen on success and otherwise stays on it with a toast.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestOrderEvaluateModel;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import io.rong.imkit.picture.tools.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderPingJiaActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private TextView tv_title;
    private LinearLayout left;

    private ScaleRatingBar ratingBar1;
    private ScaleRatingBar ratingBar2;
    private ScaleRatingBar ratingBar3;

    private ImageView iv_header;
    private TextView tv_username;
    private TextView tv_user_content;
    private TextView tv_skip;
    private TextView tv_sure;

    private List<UserViewInfo> stringList = new ArrayList<UserViewInfo>();

    private OrderDetailModel om = new OrderDetailModel();

    /**
     * All three scores start at 5.0, so confirming without touching a bar sends 5.0 for each.
     */
    private float rating1 = 5.0f;
    private float rating2 = 5.0f;
    private float rating3 = 5.0f;

    /**
     * Filled from intent extras in onCreate; each stays null if its extra is absent.
     */
    private String order_id;
    private String s_username;
    private String s_head_url;

    private String uid;
    private String oid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pingjia);
        ActivityPageManager.getInstance().addActivity(this);

        mContext = this;

        // Extras are read before initView, because initView uses s_username and s_head_url.
        if (getIntent() != null) {
            order_id = getIntent().getStringExtra("order_id");
            s_username = getIntent().getStringExtra("s_username");
            s_head_url = getIntent().getStringExtra("s_head_url");


        }

        initView();
        initListener();
    }

    public void initView() {
        //标题
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("订单评价");

        left = findViewById(R.id.left);

        ratingBar1 = findViewById(R.id.rating_bar_1);
        ratingBar2 = findViewById(R.id.rating_bar_2);
        ratingBar3 = findViewById(R.id.rating_bar_3);

        iv_header = findViewById(R.id.iv_header);
        tv_username = findViewById(R.id.tv_username);
        tv_user_content = findViewById(R.id.tv_user_content);
        tv_skip = findViewById(R.id.tv_skip);
        tv_sure = findViewById(R.id.tv_sure);


        // A null or empty name shows the fixed fallback label instead.
        if (s_username != null && !TextUtils.isEmpty(s_username)) {
            tv_username.setText(s_username);
        } else {
            tv_username.setText("师傅");
        }

        // The same drawable serves as the Glide placeholder and error image, and as a plain
        // background when there is no URL, so a missing or failing avatar shows that drawable.
        if (s_head_url != null && !TextUtils.isEmpty(s_head_url)) {
            Glide.with(OrderPingJiaActivity.this)
                    .load(s_head_url)
                    .placeholder(R.drawable.hongbao1)
                    .error(R.drawable.hongbao1)
                    .into(iv_header);
        } else {
            iv_header.setBackgroundResource(R.drawable.hongbao1);
        }

    }

    public void initListener() {
        left.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        tv_sure.setOnClickListener(this);


        // Each listener only stores the latest value; nothing is sent until tv_sure is tapped.
        ratingBar1.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                rating1 = rating;
            }
        });

        ratingBar2.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                rating2 = rating;
            }
        });

        ratingBar3.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
                rating3 = rating;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.tv_skip:
                try {
                    // Skipping submits fixed scores as the string 5, unlike the confirm path,
                    // which sends float text such as 5.0 or 3.5.
                    pingJia(order_id, userInfo.getUser_id(), "5", "5", "5");
                } catch (UnsupportedEncodingException e) {
                    // ignored
                }
                break;
            case R.id.tv_sure:
                try {
                    // String.valueOf on a float gives text such as 4.5 or 5.0; the user id comes
                    // from the inherited userInfo.
                    pingJia(order_id, userInfo.getUser_id(), String.valueOf(rating1), String.valueOf(rating2), String.valueOf(rating3));
                } catch (UnsupportedEncodingException e) {
                    // ignored
                }
                break;
        }
    }


    Handler handle = new Handler() {
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The loading window opened in pingJia is closed before the reply is parsed.
                    loadingWindow.cancel();

                    String str = (String) msg.obj;
                    //请求接口数据转化model
                    Type stringType1 = new TypeToken<BaseModel>() {
                    }.getType();
                    BaseModel bmd = (BaseModel) gson.fromJson(str, stringType1);
                    // On code 20000 the server message is shown and the screen closes; any other
                    // code keeps the screen open, so the user can submit again.
                    if (bmd.getCode().equals("20000")) {
                        //评价成功
                        ToastUtils.s(mContext, bmd.getMsg());
                        finish();
                    } else {
                        ToastUtils.s(mContext, "操作失败，请稍后重试");
                    }
                    break;
            }
        }
    };


    /**
     * Builds a RequestOrderEvaluateModel with the order id, user id and three scores as strings,
     * JSON-encodes it, passes it through RC4Util and posts it as the param field to the evaluate
     * endpoint.
     */
    private void pingJia(String oid, String uid, String num_zl, String num_td, String num_sp) throws UnsupportedEncodingException {
        // Shown before the request is built; it is closed in the handler on success or in
        // onFailure on a network failure.
        loadingWindow.show();
        AjaxParams params = new AjaxParams();
        RequestOrderEvaluateModel requestModel = new RequestOrderEvaluateModel();
        requestModel.setOid(oid);
        requestModel.setUid(uid);
        requestModel.setNum_zl(num_zl);
        requestModel.setNum_td(num_td);
        requestModel.setNum_sp(num_sp);
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestModel), "10241024", "utf-8"));

        wh.post(Constants.getUrl() + "order/order_ping", params,
                new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);

                    }

                    @Override
                    public void onSuccess(String str) {
                        super.onSuccess(str);
                        // The raw body is handed to the handler, so parsing and UI updates happen
                        // on the handler's thread.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = str;
                        handle.sendMessage(msg);
                    }


                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On a network failure the window is closed here, since no message reaches
                        // the handler.
                        loadingWindow.cancel();
                        ToastUtils.s(mContext, "操作失败，请稍后重试");
                    }
                });
    }

}
