package com.tx.gt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;

/**
 * 投诉已完成的订单（订单详情的右上角“投诉”），extras：orderid、sid
 */
public class OrderComplaintActivity extends BaseActivity implements View.OnClickListener {
    private EditText publish_detail;
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_complaint);
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("投诉");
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
        if (v.getId() == R.id.left) {
            finish();
        } else if (Utils.isEmpty(publish_detail.getText().toString().trim())) {
            showToast("请填写投诉内容");
        } else {
            try {
                requestComplaint(publish_detail.getText().toString().trim());
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public void requestComplaint(String con) throws UnsupportedEncodingException {
        loadingWindow.show();
        RequestOrderJieModel model = new RequestOrderJieModel();
        model.setOid(getIntent().getStringExtra("orderid"));
        model.setUid(userInfo.getUser_id());
        model.setS_uid(getIntent().getStringExtra("sid"));
        model.setReason(con);
        AjaxParams params = new AjaxParams();
        params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "order/order_ts", params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loadingWindow.cancel();
                CustomModel model = gson.fromJson(t, CustomModel.class);
                showToast(model.getMsg());
                if ("20000".equals(model.getCode())) {
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                loadingWindow.cancel();
                showToast("网络异常，请检查网络");
            }
        });
    }
}
