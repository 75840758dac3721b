/*
 * Settings menu where each row opens another screen. The contact row shows a confirm dialog that
 * opens the phone dialer, and the exit row tears down the session. initData runs in onResume, so
 * the vx image reflects whether an access token is present each time the screen comes back.
 * Exiting depends on ActivityPageManager holding the open activities, which is why onCreate
 * registers this one.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.AlertDialog;

import io.rong.imkit.RongIM;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left;
    private TextView title;
    private LinearLayout right;
    private TextView right_tv;

    private RelativeLayout set_safe;
    private RelativeLayout set_pay;
    private RelativeLayout set_bind;
    private RelativeLayout contact_service;
    private RelativeLayout set_help_feedback;
    private RelativeLayout set_privacy;
    private RelativeLayout set_about_us;
    private TextView exit_app;
    private ImageView vx;

    private Context mContext;
    private AlertDialog myDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_set);
        // Registration lets the exit action finish this and the other tracked screens together.
        ActivityPageManager.getInstance().addActivity(this);

        mContext = this;
        initView();
        initListener();
    }

    public void initView() {
        // 先找到控件
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("设置");
        right = (LinearLayout) findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv = (TextView) findViewById(R.id.right_tv);
        // Both the right header container and its text are hidden, leaving only the back button
        // and title.
        right_tv.setVisibility(View.GONE);
        set_safe = (RelativeLayout) findViewById(R.id.set_safe);
        set_pay = (RelativeLayout) findViewById(R.id.set_pay);
        set_bind = (RelativeLayout) findViewById(R.id.set_bind);
        contact_service = (RelativeLayout) findViewById(R.id.contact_service);
        set_help_feedback = (RelativeLayout) findViewById(R.id.set_help_feedback);
        set_privacy = (RelativeLayout) findViewById(R.id.set_privacy);
        set_about_us = (RelativeLayout) findViewById(R.id.set_about_us);
        vx = (ImageView) findViewById(R.id.vx);
        exit_app = (TextView) findViewById(R.id.exit_app);

        // builder() runs once here; each contact tap reconfigures and shows this same instance.
        myDialog = new AlertDialog(this).builder();

    }

    public void initListener() {
        //返回按钮的监听事件
        left.setOnClickListener(this);

        set_safe.setOnClickListener(this);
        set_pay.setOnClickListener(this);
        set_bind.setOnClickListener(this);
        set_help_feedback.setOnClickListener(this);
        set_privacy.setOnClickListener(this);
        contact_service.setOnClickListener(this);
        set_about_us.setOnClickListener(this);
        exit_app.setOnClickListener(this);

    }

    public void initData() {
        // TextUtils.isEmpty treats both null and "" as empty, so the image shows only for a
        // non-empty token.
        if (TextUtils.isEmpty(userInfo.getAccess_token())) {
            vx.setVisibility(View.GONE);
        } else {
            vx.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so a token gained on another screen shows up on
        // return.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.set_safe:
                startActivity(new Intent(mContext, AccountSafeActivity.class));
                break;
            case R.id.set_pay:
                startActivity(new Intent(mContext,PaymentPasswordActivity.class));
                break;
            case R.id.set_bind:
                startActivity(new Intent(mContext, BindWXActivity.class));
                break;
            case R.id.set_help_feedback:
                //帮助与反馈
                startActivity(new Intent(mContext, HelperAndFeedBackActivity.class));
                break;
            case  R.id.set_privacy:
                startActivity(new Intent(mContext,XySelectActivity.class));
                break;
            case R.id.contact_service:
                // The confirm button dials the same number shown in the message. ACTION_DIAL only
                // opens the dialer with the number filled in and needs no call permission. The
                // cancel button gets a null listener.
                myDialog.setGone()
                        .setTitle("提示")
                        .setMsg("13000000000")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13000000000"));
                                startActivity(intent);
                            }
                        }).show();
                break;
            case R.id.set_about_us:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.exit_app:
                // All tracked activities except MainActivity finish, then this one, so
                // MainActivity remains. After that the RongIM session is logged out and the stored
                // user info is cleared.
                ActivityPageManager.getInstance().finishAllActivityExcept(MainActivity.class);
                finish();
                RongIM.getInstance().logout();
                userInfo.cleanUserinfo();
                break;
        }
    }
}
