/*
 * Shows a verification-code entry screen and checks what the user types against a code passed in
 * through the launching intent under the key "code". When exactly four characters have been
 * entered and they equal that code, it opens AuthCodeBindActivity and closes itself; any other
 * four-character entry shows an invalid-code toast. The left header button just closes the screen.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.view.VerificationCodeView;

public class AuthCodeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left;
    private TextView title;
    private LinearLayout right;
    private TextView right_tv;
    private Context mContext;
    private VerificationCodeView vcode;
    private String messageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_code);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        Intent intent = getIntent();
        // If the intent carries no "code" extra this stays null, and content.equals(null) is
        // false, so every four-character entry is then rejected.
        messageCode = intent.getStringExtra("code");
        initView();
        initListener();
        initData();
    }

    public void initView() {
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("账号安全");
        right = (LinearLayout) findViewById(R.id.right);
        // The header's right-hand area and its text are hidden, so this screen shows only the back
        // button and title.
        right.setVisibility(View.GONE);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);
        vcode = findViewById(R.id.vcode);

    }

    public void initListener() {
        left.setOnClickListener(this);
        vcode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(String content) {
                // Only a complete four-character entry is compared, so partial input while the
                // user is still typing produces neither a toast nor navigation.
                if (content.length() == 4) {
                    if (content.equals(messageCode)) {
                        Intent intent = new Intent(AuthCodeActivity.this, AuthCodeBindActivity.class);
                        startActivity(intent);
                        // Finishing here removes the code screen, so pressing back on the bind
                        // screen does not return to code entry.
                        finish();
                    } else {
                        showToast("无效的验证码");
                    }
                }
            }

            @Override
            public void onTextDel() {

            }
        });
    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }
}
