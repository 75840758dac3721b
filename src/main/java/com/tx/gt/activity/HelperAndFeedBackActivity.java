package com.tx.gt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestJbModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;

/**
 * 帮助与反馈：常见问题 + 意见反馈（与举报同走 user/user_jb，type 2 为反馈）
 */
public class HelperAndFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText publish_detail;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_feedback);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("帮助与反馈");
        publish_detail = findViewById(R.id.publish_detail);
        tv_num = findViewById(R.id.tv_num);
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.publish_info).setOnClickListener(this);
        publish_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_num.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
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
                String con = publish_detail.getText().toString().trim();
                if (Utils.isEmpty(con)) {
                    ToastUtils.showToast(this, "请填写反馈内容");
                    return;
                }
                try {
                    feedback(con);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                break;
        }
    }

    private void feedback(String con) throws UnsupportedEncodingException {
        RequestJbModel model = new RequestJbModel();
        model.setUid(userInfo.getUser_id());
        model.setType("2");
        model.setV_id("");
        model.setCon(con);
        AjaxParams params = new AjaxParams();
        params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        loadingWindow.showDialog("提交中");
        wh.post(Constants.getUrl() + "user/user_jb", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                handle.sendMessage(handle.obtainMessage(0, t));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                handle.sendMessage(handle.obtainMessage(1));
            }
        });
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingWindow.cancel();
            if (msg.what == 1) {
                ToastUtils.showToast(HelperAndFeedBackActivity.this, "服务器开小差，请稍后重试");
                return;
            }
            CustomModel model = gson.fromJson((String) msg.obj, new TypeToken<CustomModel>() {
            }.getType());
            ToastUtils.showToast(HelperAndFeedBackActivity.this, model.getMsg());
            if (model.getCode().equals("20000")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().removeActivity(this);
    }
}
