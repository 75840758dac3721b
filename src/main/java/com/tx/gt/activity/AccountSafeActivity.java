/*
 * Shows the account security screen: the masked phone number, the real-name verification status,
 * and rows that open the code-verification, privacy and verification screens. The status comes
 * from userInfo.getUser_real() and the label is set once, in onCreate. onClick reads the status
 * again to decide where the set_pay row leads.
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

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
  private LinearLayout left;
  private TextView title;
  private LinearLayout right;
  private TextView right_tv;
  private RelativeLayout set_pay;
  private Context mContext ;
  private RelativeLayout set_privacy;
  private TextView  safe_phone_number;
  private TextView safe_auth_name;

  private RelativeLayout set_safe;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.account_safe);
    ActivityPageManager.getInstance().addActivity(this);
    mContext = this;
    initView();
    initListener();
    initData();
  }

  public void initView() {
    left = (LinearLayout) findViewById(R.id.left);
    title = (TextView) findViewById(R.id.tv_title);
    title.setText("账号安全");
    right = (LinearLayout) findViewById(R.id.right);
    right.setVisibility(View.GONE);
    right_tv = (TextView) findViewById(R.id.right_tv);
    right_tv.setVisibility(View.GONE);
    set_safe=(RelativeLayout) findViewById(R.id.set_safe);
    set_privacy =(RelativeLayout) findViewById(R.id.set_privacy);
    safe_phone_number=(TextView) findViewById(R.id.safe_phone_number);
    safe_auth_name=(TextView) findViewById(R.id.safe_auth_name);
     set_pay=(RelativeLayout) findViewById(R.id.set_pay);

  }

  public void initListener() {
    left.setOnClickListener(this);
    set_safe.setOnClickListener(this);
    set_pay.setOnClickListener(this);
    set_privacy.setOnClickListener(this);
  }

  public void initData() {
    // Keeps the first three and last four characters of an 11-character phone, so 13812345678
    // shows as 138****5678. The phone needs at least 11 characters, or substring throws.
    safe_phone_number.setText(userInfo.getPhone().substring(0,3)+"****"+userInfo.getPhone().substring(7,11));
    // Labels per status: 0 not verified, 1 verified, 2 under review, anything else rejected.
    // set_pay stays enabled in every case.
    if (userInfo.getUser_real().equals("0")) {
      safe_auth_name.setText("未认证");
      set_pay.setEnabled(true);
    } else if (userInfo.getUser_real().equals("1")) {
      safe_auth_name.setText("已认证");
      set_pay.setEnabled(true);
    } else if (userInfo.getUser_real().equals("2")){
      safe_auth_name.setText("审核中");
      set_pay.setEnabled(true);
    }else{
      safe_auth_name.setText("认证驳回，请重新认证");
      set_pay.setEnabled(true);
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left:
        finish();
        break;
      case R.id.set_safe:
          startActivity(new Intent(mContext,AccountUpdateCodeActivity.class));
        break;
      case R.id.set_privacy:
        startActivity(new Intent(mContext,PrivacyActivity.class));
        break;
        case R.id.set_pay:
          // Unverified users open the form with reject 0 and verified users the already-verified
          // screen. Users under review only get a toast, and any other status, null included since
          // the literal is the receiver, reopens the form with reject 3.
          if ("0".equals(userInfo.getUser_real())) {
            Intent intent = new Intent(mContext, AccountRealAuthActivity.class);
            intent.putExtra("reject", "0");
            startActivity(intent);
          } else if ("1".equals(userInfo.getUser_real())) {
            startActivity(new Intent(mContext, AlreadyAuthActivity.class));
          } else if ("2".equals(userInfo.getUser_real())) {
            showToast("认证审核中，请耐心等待！");
          } else  {
            Intent intent=new Intent(mContext,AccountRealAuthActivity.class);
            intent.putExtra("reject","3");
            startActivity(intent);

          }
          break;

    }
  }
}
