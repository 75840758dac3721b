/*
 * Bottom sheet that shows an amount and a caption, collects six keys from a PasswordKeyboardView
 * and passes the joined string to IOnPwdFinishListener. pwdList holds the keys typed so far, and
 * refreshEdit mirrors its length as asterisks across the six boxes in pwdListTV. The listener must
 * be set before the sixth key arrives, because it is called without a null check.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tx.gt.R;
import com.tx.gt.activity.PaymentPasswordActivity;

import java.util.ArrayList;
import java.util.List;

public class PayPwdDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView tv_cancel,tv_forget_pwd;

    private PasswordKeyboardView password_keyboard;

    private IOnPwdFinishListener mOnPwdFinishListener;

    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6,tv_money,content_tv;
    /**
     * Keys entered so far, in order; its size stays between 0 and 6 and sets how many leading
     * boxes are starred.
     */
    private List<String> pwdList = new ArrayList<>();
    private List<TextView> pwdListTV = new ArrayList<>();

    private String money;
    private String content;

    /**
     * money and content are display-only; money gets a yuan sign prefix, so "12.50" shows as "￥
     * 12.50".
     */
    public PayPwdDialog(Context context,String money,String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.money = money;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_pwd_dialog);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(null);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);

        content_tv = findViewById(R.id.content_tv);
        content_tv.setText(content);
        tv_forget_pwd.setOnClickListener(this);

        tv_money = findViewById(R.id.tv_money);
        tv_money.setText("￥ "+money);

        //密码位显示框
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        pwdListTV.add(tv_1);
        pwdListTV.add(tv_2);
        pwdListTV.add(tv_3);
        pwdListTV.add(tv_4);
        pwdListTV.add(tv_5);
        pwdListTV.add(tv_6);
        tv_cancel.setOnClickListener(this);

        password_keyboard = findViewById(R.id.password_keyboard);
        password_keyboard.setIOnKeyboardListener(new PasswordKeyboardView.IOnKeyboardListener() {
            @Override
            public void onInsertKeyEvent(String text) {
                // Keys past six are dropped. The sixth key joins all entries in order, so
                // 1,2,3,4,5,6 becomes "123456", then reports it and closes the dialog.
                if (pwdList.size() < 6) {
                    pwdList.add(text);
                    refreshEdit();
                    if (pwdList.size() == 6) {
                        StringBuffer result = new StringBuffer();
                        for (int i = 0; i < 6; i++) {
                            result.append(pwdList.get(i));
                        }
                        mOnPwdFinishListener.onPwdFinish(result.toString());
                        dismiss();
                    }
                }
            }

            @Override
            public void onDeleteKeyEvent() {
                if (pwdList.size() > 0) {
                    // Delete removes only the last key and does nothing when no key has been
                    // entered.
                    pwdList.remove(pwdList.size() - 1);
                    refreshEdit();
                }
            }
        });

    }

    /**
     * Clears all six boxes, then stars the first pwdList.size() of them; three keys star tv_1 to
     * tv_3.
     */
    private void refreshEdit() {
        for (int i = 0; i < pwdListTV.size(); i++) {
            pwdListTV.get(i).setText("");
        }
        for (int i = 0; i < pwdList.size(); i++) {
            pwdListTV.get(i).setText("*");
        }
    }

    public void setIOnKeyboardListener(IOnPwdFinishListener listener) {
        this.mOnPwdFinishListener = listener;
    }

    public interface IOnPwdFinishListener {
        void onPwdFinish(String pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_forget_pwd:
                // Forgot-password opens PaymentPasswordActivity and closes this dialog without
                // firing the finish callback.
                mContext.startActivity(new Intent(mContext, PaymentPasswordActivity.class));
                dismiss();
                break;
        }
    }
}
