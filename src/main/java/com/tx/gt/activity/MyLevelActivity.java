/*
 * Shows the signed-in user's level. The avatar and nickname come from userInfo right away, and the
 * level and experience come from one request to user/user_lv. The request uses the same pattern as
 * the other screens: the model is serialized to JSON, encrypted into the "param" field and posted.
 * The success body is passed to the Handler, which updates the views on the main thread. The
 * loading window is shown before the request and cancelled in both the success and failure paths.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestLevelModel;
import com.tx.gt.responsemodel.UserLevelModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * 我的等级
 */
public class MyLevelActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private LinearLayout right;
    private TextView right_tv;
    private Context mContext;
    private LinearLayout left;
    private SeekBar level_seekbar;
    private RoundedImageView level_head_img;
    private TextView level_lv;
    private TextView level_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.my_level);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
        initData();
    }

    public void initView() {
        left = (LinearLayout) this.findViewById(R.id.left);
        title = (TextView) this.findViewById(R.id.tv_title);
        title.setText("我的等级");
        right = (LinearLayout) this.findViewById(R.id.right);
        right.setVisibility(View.GONE);
        right_tv = (TextView) this.findViewById(R.id.right_tv);
        right_tv.setVisibility(View.GONE);
        // The bar is disabled and not focusable, so it only displays experience progress and
        // cannot be dragged.
        level_seekbar = (SeekBar)this.findViewById(R.id.level_seekbar);
        level_seekbar.setClickable(false);
        level_seekbar.setFocusable(false);
        level_seekbar.setEnabled(false);
        level_seekbar.setSelected(false);
        level_head_img = (RoundedImageView)this.findViewById(R.id.level_head_img);
        // hongbao1 is shown while the avatar loads and if loading fails.
        Glide.with(mContext)
                .load(userInfo.getUser_headimg())
                .placeholder(R.drawable.hongbao1)
                .error(R.drawable.hongbao1)
                .into(level_head_img);
        level_lv = this.findViewById(R.id.level_lv);
        level_nickname = (TextView)this.findViewById(R.id.level_nickname);
        level_nickname.setText(userInfo.getUser_nickname());
    }

    public void initListener() {
        left.setOnClickListener(this);
        right_tv.setOnClickListener(this);
    }

    public void initData() {
        try {
            // The loading window must be shown before the request, because both callbacks cancel
            // it.
            loadingWindow.show();
            requestUpdateHeadimg(userInfo.getUser_id());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户等级信息
     */
    public void requestUpdateHeadimg(String uid) throws UnsupportedEncodingException {
        AjaxParams params = new AjaxParams();
        // Only the user id is sent; the server returns the level and experience numbers for that
        // user.
        RequestLevelModel levelModel = new RequestLevelModel();
        levelModel.setUid(uid);

        params.put("param", RC4Util.encryRC4String(gson.toJson(levelModel), "YOUR_RC4_KEY", "utf-8"));
        wh.post(Constants.getUrl() + "user/user_lv", params, new AjaxCallBack<String>() {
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
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Failure cancels the loading window and shows the error text given by the HTTP
                // layer.
                loadingWindow.cancel();
                System.out.println(strMsg);
                showToast(strMsg);
            }
        });
    }


    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingWindow.cancel();
                    String str = (String) msg.obj;
                    Type type = new TypeToken<UserLevelModel>() {
                    }.getType();

                    UserLevelModel levelModel = gson.fromJson(str, type);
                    // "20000" is the success code. Any other code shows the server's msg, and the
                    // level views keep their current content.
                    if (levelModel.getCode().equals("20000")) {
                        level_lv.setText("LV" + levelModel.getData().getUser_lv());

                        // The max is set before the progress, otherwise the progress would be
                        // clamped by the old max. For example, with the default max of 100, a
                        // progress of 120 would show as 100 before a max of 500 was applied. In
                        // the right order, 120 of 500 fills about a quarter of the bar.
                        level_seekbar.setMax(Integer.valueOf(levelModel.getData().getNum_exp_s()));
                        level_seekbar.setProgress(Integer.valueOf(levelModel.getData().getNum_exp()));

                    } else {
                        showToast(levelModel.getMsg());
                    }

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is handled, because right_tv is hidden in initView.
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
        }

    }
}
