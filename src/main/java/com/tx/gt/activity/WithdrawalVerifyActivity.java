/*
 * Confirmation page after a withdrawal request: it shows the amount from the money extra with a ¥
 * prefix, hides the title bar's right-side controls, and closes from either the back or the finish
 * button.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;

//提现申请已提交
public class WithdrawalVerifyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_withdrawal_verify);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        findViewById(R.id.right).setVisibility(View.GONE);
        findViewById(R.id.right_tv).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.money)).setText("¥" + getIntent().getStringExtra("money"));
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered buttons do the same thing, so the view id is not checked.
        finish();
    }
}
