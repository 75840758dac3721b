/*
 * Edits the worker introduction of the MasterInfoModel passed in through the Intent extra "model",
 * then saves it to the server. The text field is filled from that model, and its starting text is
 * kept in rollbackString. Tapping right_tv checks the trimmed input against rollbackString and
 * against empty, then shows loadingWindow and calls initData, which posts the encrypted request
 * with the user's token header. The response comes back through handle, which closes the loading
 * window and either finishes the screen on code "20000" or shows the server's message.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestNameModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.MasterInfoModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class UpdateMasterSignatureActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left, right;
    private TextView title;
    private EditText update_nickname;
    private Context mContext;
    private TextView right_tv;
    private MasterInfoModel masterInfoModel;
    /**
     * Text present when the screen opened. Saving is refused while the trimmed input equals it: if
     * it was "hello", typing "hello " trims to "hello" and is rejected as unchanged.
     */
    private String rollbackString = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_signature);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        bundle = getIntent().getExtras();
        // The model may be absent; initView checks for null and then leaves the field empty.
        masterInfoModel = (MasterInfoModel) bundle.getSerializable("model");
        initView();
        initListener();

    }


    public void initView() {
        left = findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("修改签名");
        right = (LinearLayout) findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        update_nickname = (EditText) findViewById(R.id.update_nickname);
        if (masterInfoModel != null) {
            update_nickname.setText(masterInfoModel.getData().getWorker_introduction());
        }
        // With no model this is "", so clearing the field hits the unchanged check before the
        // empty check.
        rollbackString = update_nickname.getText().toString();
    }

    public void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    public void initData() {
        try {
            updateNickName(update_nickname.getText().toString().trim());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the text as content together with the user id; the token header is added to the shared
     * wh client before posting.
     */
    public void updateNickName(String content) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestNameModel requestNameModel = new RequestNameModel();
        requestNameModel.setContent(content);
        requestNameModel.setUid(userInfo.getUser_id());
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestNameModel), "10241024", "utf-8"));
        wh.addHeader("token", userInfo.getToken());
        wh.post(Constants.getUrl() + "user/exit_content", params, new AjaxCallBack<String>() {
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
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // loadingWindow, shown in onClick, is closed on both the failure path and the
                // handler path.
                loadingWindow.cancel();
                System.out.println(strMsg);
                showToast(strMsg);
            }
        });
    }

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loadingWindow.cancel();
                String t = (String) msg.obj;
                Type type = new TypeToken<CustomModel>() {
                }.getType();
                CustomModel resultModel = gson.fromJson(t, type);
                // Success only closes the screen; the edited text is not written to any local
                // model.
                if (resultModel.getCode().equals("20000")) {
                    finish();
                } else {
                    showToast(resultModel.getMsg());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right_tv:
                // The unchanged check runs before the empty check, and both compare trimmed input.
                // The loading window is shown before the request starts.
                if (update_nickname.getText().toString().trim().equals(rollbackString)) {
                    showToast("昵称未修改");
                } else if (update_nickname.getText().toString().trim().equals("")) {
                    showToast("请输出昵称");
                } else {
                    loadingWindow.show();
                    initData();
                }
                break;

        }
    }
}
