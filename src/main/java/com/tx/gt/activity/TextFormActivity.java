/*
 * Base for pages that submit one block of text: subclasses pass the layout, title and empty-input
 * hint to the constructor and implement submit, usually by calling post. onCreate wires the back
 * button, the submit button and a live character counter; the submit button trims the text and
 * either shows the hint or passes the text on. post turns the model into JSON with Gson, encrypts
 * it with RC4Util into a single "param" field, shows the loading window and leaves SubmitCallBack
 * to close it.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;

import java.io.UnsupportedEncodingException;

/**
 * 写一段文字（最多 200 字）提交的页面：订单投诉、意见反馈。
 * 布局带 tv_title、left、publish_detail、tv_num、publish_info
 */
public abstract class TextFormActivity extends BaseActivity {
    private final int layout;
    private final String title, emptyHint;

    /**
     * Package-private, so only subclasses in this package can supply the layout and texts.
     */
    TextFormActivity(int layout, String title, String emptyHint) {
        this.layout = layout;
        this.title = title;
        this.emptyHint = emptyHint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Added to ActivityPageManager here and removed in onDestroy; the two calls belong
        // together.
        ActivityPageManager.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        EditText publish_detail = findViewById(R.id.publish_detail);
        TextView tv_num = findViewById(R.id.tv_num);
        findViewById(R.id.left).setOnClickListener(v -> finish());
        findViewById(R.id.publish_info).setOnClickListener(v -> {
            String con = publish_detail.getText().toString().trim();
            // Text made only of whitespace is empty after trimming, so it gets the hint instead of
            // a request.
            if (Utils.isEmpty(con)) {
                showToast(emptyHint);
            } else {
                submit(con);
            }
        });
        publish_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw length before trimming, e.g. 37 characters show as 37/200.
                tv_num.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 提交写好的内容 con（已去掉首尾空白，不为空） */
    protected abstract void submit(String con);

    /** 把 model 发到 path，提示应答的 msg，成功后关闭本页 */
    protected void post(String path, Object model) {
        AjaxParams params = new AjaxParams();
        try {
            params.put("param", RC4Util.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // The charset name is a fixed standard one that Java always supports, so this is not
            // expected; it is rethrown unchecked rather than posting without the param.
            throw new RuntimeException(e);
        }
        loadingWindow.show();
        wh.post(Constants.getUrl() + path, params, new SubmitCallBack(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().removeActivity(this);
    }
}
