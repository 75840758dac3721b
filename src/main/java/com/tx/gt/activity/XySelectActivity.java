/*
 * Menu of agreement entries: each tapped row maps to a type number that is sent as the "type"
 * extra to AgreementActivity, and the back button, the one other registered view, finishes the
 * page.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;

/**
 * 隐私与协议：列出各协议，点开由 AgreementActivity 按类型显示（1 隐私政策，2 服务协议，7 视频管理条例）
 */
public class XySelectActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xy_select);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("隐私与协议");
        // All four views share onClick; the left button reaches the default branch.
        for (int id : new int[]{R.id.left, R.id.set_service, R.id.set_privacy_setting, R.id.xy}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Set in every branch that does not return, so it always has a value when the intent is
        // built.
        int type;
        switch (v.getId()) {
            case R.id.set_service:
                type = 2;
                break;
            case R.id.set_privacy_setting:
                type = 1;
                break;
            case R.id.xy:
                type = 7;
                break;
            default:
                finish();
                return;
        }
        // e.g. tapping set_privacy_setting opens AgreementActivity with type 1.
        startActivity(new Intent(this, AgreementActivity.class).putExtra("type", type));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityPageManager.getInstance().removeActivity(this);
    }
}
