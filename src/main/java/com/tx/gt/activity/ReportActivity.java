/*
 * Lets the user write a report description and submit it for an item whose id and type arrive in
 * the launching Intent. onCreate looks up the views, attaches the listeners and then reads the
 * extras, so orderid and type are set before any submit click. Submitting trims the text, rejects
 * blank input, RC4-encrypts a RequestJbModel as JSON and posts it. The success response reaches a
 * Handler as what 1, which parses CustomModel, toasts its message and closes the screen. gson, wh,
 * userInfo, loadingWindow and showToast come from BaseActivity.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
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
import java.lang.reflect.Type;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private EditText publish_detail;
    private TextView publish_info;
    private TextView tv_title;
    private LinearLayout left;
    private TextView tv_num;
    private String type;
    private String orderid;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        // The order matters: InitListener uses the views that InitView finds.
        InitView();
        InitListener();
        InitData();
    }

    public void InitView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("举报");
        left = (LinearLayout) findViewById(R.id.left);
        publish_info = (TextView) findViewById(R.id.publish_info);
        publish_detail = (EditText) findViewById(R.id.publish_detail);
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    public void InitListener() {
        left.setOnClickListener(this);
        publish_info.setOnClickListener(this);
        publish_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                // Shows the current length against 200, e.g. 15 typed characters show 15/200; the
                // watcher only displays the count and does not block input.
                tv_num.setText(len + "/200");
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
            case R.id.get_address:
                startActivity(new Intent(mContext, SelectedAddressActivity.class));
                break;

            case R.id.publish_info:
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty, and the trimmed text is what gets sent.
                if (Utils.isEmpty(publish_detail.getText().toString().trim())) {
                    showToast("请填写举报描述");
                    return;
                }
                try {
                    reportComplaint(publish_detail.getText().toString().trim());
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so the checked exception is rethrown as unchecked
                    // instead of being handled.
                    throw new RuntimeException(e);
                }
                break;


        }
    }

    public void InitData() {
        // If an extra is missing, orderid or type stays null, and by default Gson leaves null
        // fields out of the JSON.
        if (getIntent()!=null){
            orderid = getIntent().getStringExtra("orderid");
            type = getIntent().getStringExtra("type");
        }
    }


    /**
     * Combines the signed-in user's id, the type and id from the Intent, and the description,
     * RC4-encrypts the JSON as UTF-8, and posts it as form field param to user/user_jb under
     * Constants.getUrl().
     */
    public void reportComplaint(String con) throws UnsupportedEncodingException {
        AjaxParams ajaxParams = new AjaxParams();
        RequestJbModel requestQxModel = new RequestJbModel();
        requestQxModel.setUid(userInfo.getUser_id());
        requestQxModel.setType(type);
        requestQxModel.setV_id(orderid);
        requestQxModel.setCon(con);
        String stringCon = RC4Util.encryRC4String(gson.toJson(requestQxModel), "RC4_KEY_PLACEHOLDER", "utf-8");
        ajaxParams.put("param", stringCon);
        wh.post(Constants.getUrl() + "user/user_jb", ajaxParams, new AjaxCallBack<String>() {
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
                // The reply is not parsed here; it is forwarded to the Handler, where what 1
                // selects the report branch.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String strErrorNo) {
                super.onFailure(t, strMsg, strErrorNo);

            }
        });

    }

    /**
     * Built during construction on the main thread, so messages are handled there; only what 1 is
     * acted on.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1: {
                    // The loading window is closed first, then the server message is toasted and
                    // the screen finishes, whatever code the server returned.
                    loadingWindow.cancel();
                    String stringMessage = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(stringMessage, type);
                    showToast(customModel.getMsg());
                    finish();
                }
                break;
            }
        }
    };
}
