/*
 * Lets the user edit a profile introduction received in the "jj" intent extra, show a live
 * character count, and save it to the user/update_con endpoint. A tap on the save view goes to
 * onClick, which checks that the text is non-empty and has changed before calling requestCon.
 * requestCon encrypts a JSON request and posts it. Its success callback hands the raw response to
 * the handle Handler, which parses it and then finishes the page, opens the fengHao dialogs, or
 * toasts the server message. gson, wh and userInfo are inherited from BaseActivity rather than
 * declared here.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestCon;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class BriefActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left;
    private TextView title_tv;
    private RelativeLayout right_layout;
    private TextView right_tv;
    private EditText publish_detail;
    private String intro;
    private String uid;
    private TextView max_tv;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief);
        // Registers this activity with the shared ActivityPageManager instance.
        ActivityPageManager.getInstance().addActivity(this);
        this.mContext = this;
        // intro keeps the text as it was on entry. initView uses it to choose between a hint and
        // prefilled text, and onClick compares the edited text against it to reject unchanged
        // saves.
        intro = getIntent().getStringExtra("jj");
        getIntent().getStringExtra("uid");
        initView();
        initListener();
    }

    public void initView() {
        left = (LinearLayout) findViewById(R.id.left);
        title_tv = (TextView) findViewById(R.id.tv_title);
        right_layout = (RelativeLayout) findViewById(R.id.right_layout);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_layout.setVisibility(View.VISIBLE);
        max_tv = (TextView) findViewById(R.id.max_tv);
        title_tv.setText("修改简介");
        right_tv.setText("保存");
        publish_detail = (EditText) findViewById(R.id.publish_detail);
        // When intro equals this fixed prompt, the field stays empty and shows a hint instead. Any
        // other value is placed in the field for editing.
        if (intro.equals("在这里编写个人简介")) {
            publish_detail.setHint("添加想要展示的内容吧");
        } else {
            publish_detail.setText(intro);
        }
    }

    public void initData() {

    }

    public void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
        publish_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is taken after trim, so surrounding whitespace is not counted; for
                // example "  hi " shows 2/200.
                int number = s.toString().trim().length();
                max_tv.setText(number + "/" + "200");
            }
        });
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which is the main
     * thread for this field initializer, so handleMessage can touch views. Only what == 0 is
     * handled, and that is what requestCon's success callback sends.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String str = (String) msg.obj;
                Type type2 = new TypeToken<CustomModel>() {
                }.getType();
                // The response is first read as a CustomModel only to inspect its code. Only for
                // code "10000" is the same string parsed again as a ResponseFh, to pull the three
                // data fields passed to fengHao.
                CustomModel model = gson.fromJson(str, type2);
                if (model.getCode().equals("20000")) {
                    //成功
                    ToastUtils.showToast(BriefActivity.this, "修改成功！");
                    finish();
                } else if (model.getCode().equals("10000")) {
                    type2 = new TypeToken<ResponseFh>() {
                    }.getType();
                    ResponseFh fh = gson.fromJson(str, type2);
                    fengHao(fh.getData().getUser_user(), fh.getData().getTime_user(), fh.getData().getUser_user_con());
                } else {
                    ToastUtils.showToast(BriefActivity.this, model.getMsg());
                }
            }
        }
    };

    /**
     * 更改简介
     */
    public void requestCon() throws UnsupportedEncodingException {
        String reg_con = "";
        // String.replace removes every occurrence of the label, not just a leading one; for
        // example "个人简介:hello" is sent as "hello".
        if (publish_detail.getText().toString().contains("个人简介:")) {
            reg_con = publish_detail.getText().toString().replace("个人简介:", "");
        } else {
            reg_con = publish_detail.getText().toString();
        }
        AjaxParams params = new AjaxParams();
        RequestCon pp = new RequestCon();
        pp.setUid(userInfo.getUser_id());
        pp.setCon(reg_con);
        // The body is a single form field, "param", holding the RequestCon JSON (uid and con)
        // encrypted by RC4Util with utf-8. requestCon declares UnsupportedEncodingException, and
        // onClick catches it.
        params.put("param", RC4Util.encryRC4String(gson.toJson(pp), "RC4_KEY_PLACEHOLDER", "utf-8"));
        wh.post(Constants.getUrl() + "user/update_con", params, new AjaxCallBack<String>() {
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
                // The response is not handled inside the callback; it is passed as a Message so
                // that handleMessage does the parsing and UI work.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failure only shows a network toast, and the page stays open, so the user can
                // tap save again.
                ToastUtils.showToast(mContext, "网络异常，请检查网络");
            }
        });
    }

    //封号
    private void fengHao(final String time, String endTime, final String detail) {
        // The dialog style is looked up by name at runtime through getIdentifier, which returns 0
        // when no such style exists.
        final CloseWindow myDialog = new CloseWindow(BriefActivity.this, getResources().getIdentifier("MyDialog1", "style", getPackageName()));
        // When the first argument is "永久", the second line shows a fixed message in place of
        // endTime.
        myDialog.showDialog(time, time.equals("永久") ? "永久封号，请联系客服解封！" : endTime);
        // Tapping the detail view dismisses this dialog and opens a TipWindow showing detail. The
        // inner myDialog shadows the outer one, so the listeners below act on the TipWindow.
        myDialog.getDetail().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                final TipWindow myDialog = new TipWindow(BriefActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
                myDialog.showDialog("封号详情", detail);
                myDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                // The confirm button does the same as cancel: it only dismisses the TipWindow.
                myDialog.getSureBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right_tv:
                // This check uses the raw text, so whitespace-only input passes it even though the
                // counter would show 0.
                if (TextUtils.isEmpty(publish_detail.getText().toString())) {
                    ToastUtils.showToast(BriefActivity.this, "请填写内容");
                    return;
                } else {
                    // The change check is an exact string comparison with the text received on
                    // entry. Any edit, including added spaces, counts as a change.
                    if (intro.equals(publish_detail.getText().toString())) {
                        ToastUtils.showToast(BriefActivity.this, "请修改内容");
                        return;
                    }
                    try {
                        requestCon();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
