/*
 * Fetches a text document from the server and shows it as formatted HTML, with a screen title
 * chosen by an int "type" intent extra. onCreate reads the extra, sets the title, and posts an
 * RC4-encrypted JSON request that carries the same type. The network callback passes the raw
 * response to a Handler, which parses it and fills the scrolling TextView. A failure with errorNo
 * 0 reveals the load-failure view, and tapping that view sends the identical request again.
 */
package com.tx.gt.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestAgreeModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left;
    private LinearLayout load_layout_fail;
    private TextView content;
    private TextView tv_title;
    /**
     * Defaults to 0 when the intent has no extra. 1 selects the privacy policy title, 7 the video
     * management rules title, and any other value the service agreement title. The value is also
     * sent to the server as the request type.
     */
    private int type =0;//1是隐私协议

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // initData must run before initView, because initView both picks the title from type and
        // fires the request that carries it.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        type = getIntent().getIntExtra("type",0);
    }
    private void initView() {
        content = (TextView)findViewById(R.id.content);
        left = (LinearLayout) findViewById(R.id.left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);

        if(type==1){
            tv_title.setText("隐私政策");
        }else if(type==7){
            tv_title.setText("视频管理条例");
        }else{
            tv_title.setText("服务协议");
        }

        // Lets the TextView scroll by itself, so a long document is readable without an enclosing
        // ScrollView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());


        try {
            getCommentList();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        load_layout_fail.setOnClickListener(this);
    }

    private void initListener() {
        left.setOnClickListener(this);
    }

    //显示协议内容
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what = 0 is handled; onSuccess puts the response body into msg.obj as a String.
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    Type type = new TypeToken<CustomModel>() {
                    }.getType();
                    CustomModel customModel = gson.fromJson(json, type);
                    // Only code "20000" fills the content; any other code leaves whatever text was
                    // shown before.
                    if (customModel.getCode().equals("20000")) {

                        // The flag-taking fromHtml overload exists from API 24 (N); older releases
                        // fall back to the single-argument form.
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                            content.setText(Html.fromHtml(customModel.getData().toString(),Html.FROM_HTML_MODE_COMPACT));
                        }else{
                            content.setText(Html.fromHtml((customModel.getData().toString())));
                        }

                    }
                    break;
            }
        }
    };

    private void getCommentList() throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        RequestAgreeModel requestAgreeModel = new RequestAgreeModel();
        requestAgreeModel.setType(type);

        // The request model becomes JSON, is encrypted by RC4Util with a fixed key and UTF-8, and
        // travels as the single form field "param".
        params.put("param", RC4Util.encryRC4String(gson.toJson(requestAgreeModel), "10241024", "utf-8"));
        wh.post(Constants.getUrl()+"index/pt_con", params, new AjaxCallBack<String>() {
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
                // Hides the failure view, which a failed earlier attempt may have shown before
                // this retry succeeded.
                load_layout_fail.setVisibility(View.GONE);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = t;
                handle.sendMessage(msg);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only errorNo 0 shows the retry view; other failures leave the screen as it is.
                if (errorNo == 0) {
                    load_layout_fail.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left:
                finish();
                break;
            // Retrying reuses the stored type, so the reloaded text still matches the title
            // already set.
            case R.id.view_load_fail:
                try {
                    getCommentList();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
