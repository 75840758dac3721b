/*
 * Shows an account security screen with the user's phone masked and offers account deletion behind
 * a confirmation dialog. Confirming dismisses the dialog and posts the RC4-encrypted user id to
 * the deletion endpoint. The response goes through the handle Handler, which on success clears the
 * stored user info and finishes every tracked activity except LoginActivity.
 */
package com.tx.gt.activity;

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
import com.tx.gt.requestmodel.DelUserModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout left;
    private TextView title;
    private TextView zx_tv;
    private TextView phone_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_activity);
        ActivityPageManager.getInstance().addActivity(this);
        initView();
        initListener();
    }

    private void initView(){
        left = (LinearLayout)findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("账号安全");
        zx_tv = (TextView) findViewById(R.id.zx_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        // Keeps characters 0 to 2 and 7 to 10 around four asterisks; the stored phone needs at
        // least 11 characters or substring throws.
        String phone = userInfo.getPhone().substring(0,3)+"****"+userInfo.getPhone().substring(7,11);
        phone_tv.setText(phone);
    }

    private  void initListener(){
        left.setOnClickListener(this);
        zx_tv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.zx_tv:
                // The dialog style is resolved by name at run time; getIdentifier returns 0 when
                // no MyDialog style exists in this package.
                TipWindow alertWindow = new TipWindow(PrivacyActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                alertWindow.showDialog("温馨提示","账号信息一旦被注销将\n不可恢复，请谨慎操作");
                alertWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the shared loading window and then the dialog, leaving the
                        // account untouched.
                        loadingWindow.cancel();
                        alertWindow.dismiss();
                    }
                });

                alertWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the request is sent; an encoding failure is
                        // rethrown as an unchecked exception out of the click handler.
                        alertWindow.dismiss();
                        try {
                            requestSignMaster();
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                break;
        }
    }
    public void requestSignMaster() throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        DelUserModel delUserModel = new DelUserModel();
        // Only the user id is sent, serialized to JSON and RC4-encrypted with the literal key.
        delUserModel.setUid(userInfo.getUser_id());
        params.put("param", RC4Util.encryRC4String(gson.toJson(delUserModel),"RC4_KEY_PLACEHOLDER","utf-8"));
        wh.post(Constants.getUrl() + "login/delete_user", params, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = o;
                handle.sendMessage(msg);

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure cancels the loading window and toasts the error text passed in by the
                // HTTP callback.
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                showToast(strMsg);
            }
        });
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                String data = (String)msg.obj;
                Type jsonType = new TypeToken<CustomModel>() {}.getType();
                CustomModel model = gson.fromJson(data,jsonType);
                // Code 20000 means deletion succeeded. Local user data is wiped first, then
                // ActivityPageManager closes every registered activity except LoginActivity, which
                // is why each screen registers itself in onCreate.
                if (model.getCode().equals("20000")) {//成功
                    userInfo.cleanUserinfo();
                    ActivityPageManager.getInstance().finishAllActivityExcept(LoginActivity.class);
                    return;
                }else{
                    // Any other code keeps the user on this screen and toasts the server message.
                    ToastUtils.showToast(PrivacyActivity.this,model.getMsg());
                }

            }
        }
    };
}
