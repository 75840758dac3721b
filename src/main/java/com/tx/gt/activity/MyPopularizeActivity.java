/*
 * Shows the promotion menu with three entries and a back button. Back closes the screen,
 * tg_platform opens ScanActivity, and the other two entries only show a toast saying the feature
 * is not open to the user. Nothing is loaded from the network.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;

/**
 * 我的推广
 */
public class MyPopularizeActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private LinearLayout right;
    private TextView right_tv;
    private Context mContext;
    private LinearLayout left;
    /**
     * Three tappable menu entries, all routed through onClick.
     */
    private RelativeLayout popularize_video,popularize_platform,tg_platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_popularize);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
        initData();
    }

    public void initView() {
        left = (LinearLayout) this.findViewById(R.id.left);
        title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("我的推广");
        right = (LinearLayout) this.findViewById(R.id.right);
        // The title bar's right side is hidden, so only back and the three entries respond to
        // taps.
        right.setVisibility(View.GONE);
        tg_platform = (RelativeLayout)findViewById(R.id.tg_platform);
        right_tv = (TextView) this.findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);
        popularize_video = (RelativeLayout)findViewById(R.id.popularize_video);
        popularize_platform = (RelativeLayout)findViewById(R.id.popularize_platform);
    }

    public void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        popularize_video.setOnClickListener(this);
        popularize_platform.setOnClickListener(this);
        tg_platform.setOnClickListener(this);
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
            case R.id.tg_platform:
                // ScanActivity opens on top, and this screen stays in the back stack.
                startActivity(new Intent(MyPopularizeActivity.this,ScanActivity.class));
                break;
            // These two entries do not navigate; they only show the same not-open toast.
            case R.id.popularize_video:
                showToast("该功能暂未对您开放");
                break;
            case R.id.popularize_platform:
                showToast("该功能暂未对您开放");
                break;
        }

    }
}
