/*
 * Shows the masked phone number and, when publish_info is tapped, asks the server to send a
 * verification code to that phone. requestyzm puts the phone in a RequestCodeModel, passes the
 * JSON through RC4Util and posts it as param to login/yanzhengma. The success callback hands the
 * raw response to handle. The handler closes the loading window and parses the reply. On code
 * 20000 it opens AuthCodeActivity with the returned data in the code extra and finishes this
 * screen. The loading window opened in onClick is closed either by the handler or by the failure
 * callback.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestCodeModel;
import com.tx.gt.responsemodel.MessageCodeModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class AccountUpdateCodeActivity extends BaseActivity implements View.OnClickListener {
  private LinearLayout left;
  private TextView title;
  private LinearLayout right;
  private TextView right_tv;
  private Context mContext;
  private TextView already_number;
  private TextView publish_info;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.account_auth_code);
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
    already_number =(TextView) findViewById(R.id.already_number);
    publish_info =(TextView) findViewById(R.id.publish_info);
  }

  public void initListener() {
    left.setOnClickListener(this);
    publish_info.setOnClickListener(this);
  }

  public void initData() {
    already_number.setText(userInfo.getPhone().substring(0,3)+"****"+userInfo.getPhone().substring(7,11));

  }


  /**
   * Made without a Looper argument, so it runs on the thread that builds the activity. Only what 0
   * is handled, and any response code other than 20000 just closes the loading window.
   */
  Handler handle = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        loadingWindow.cancel();
        String res = (String) msg.obj;
        Type type = new TypeToken<MessageCodeModel>() {
        }.getType();
        MessageCodeModel tkm = gson.fromJson(res, type);
        if (tkm.getCode().equals("20000")) {
          Intent intent=new Intent(mContext,AuthCodeActivity.class);
          intent.putExtra("code",tkm.getData());
          startActivity(intent);
          // Finishing keeps this screen from staying under the code entry screen.
          finish();
        }

      }
    }
  };

  public void requestyzm(String phone) throws UnsupportedEncodingException {
    AjaxParams params = new AjaxParams();
    RequestCodeModel rcm = new RequestCodeModel();
    rcm.setPhone(phone);
    params.put("param", RC4Util.encryRC4String(gson.toJson(rcm), "RC4_KEY_PLACEHOLDER", "utf-8"));
    wh.post(Constants.getUrl() + "login/yanzhengma", params, new AjaxCallBack<String>() {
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
        // The response goes through handle instead of being processed here, so parsing and UI
        // changes run on the handler's thread.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = t;
        handle.sendMessage(msg);
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // The handler gets no message on failure, so the loading window must be closed here.
        ToastUtils.showToast(getApplication(), "网络异常，请检查网络");
        loadingWindow.cancel();
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left:
        finish();
        break;
      case R.id.publish_info:
          try {
            loadingWindow.show();
            // The number sent is the stored userInfo phone; nothing typed on this screen is used.
            requestyzm(userInfo.getPhone());
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }

        break;
    }
  }
}
