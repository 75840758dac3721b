/*
 * Shows a completed real-name verification: a masked ID number and the user's avatar, both taken
 * from userInfo once the views are found. Only the back button has an action in onClick, which
 * finishes the screen.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.Utils;
import com.tx.gt.view.RoundedImageView;

/**
 * 已经通过的实名认证
 */
public class AlreadyAuthActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left;
    private TextView title;
    private LinearLayout right;
    private Context mContext;


    private RelativeLayout my_update_img;
    private RoundedImageView center_head_img;
    private TextView idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.already_auth);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
        // initData runs after initView because it writes into idcard and center_head_img.
        initData();
    }

    public void initView() {
        // 先找到控件
        left = (LinearLayout) findViewById(R.id.left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("实名认证");
        right = (LinearLayout) findViewById(R.id.right);
        // The right-hand header area is hidden on this screen.
        right.setVisibility(View.GONE);

        my_update_img= (RelativeLayout) findViewById(R.id.my_update_img);
        center_head_img= (RoundedImageView) findViewById(R.id.center_head_img);

        idcard = (TextView) findViewById(R.id.idcard);

    }

    public void initListener() {
        //两个图标的监听事件
        left.setOnClickListener(this);

        my_update_img.setOnClickListener(this);

    }

    public void initData() {
        // Keeps the first and the eighteenth characters with sixteen asterisks between. For
        // example, "110101199001011234" becomes "1****************4". substring(17,18) requires at
        // least 18 characters.
        idcard.setText(userInfo.getUser_idcard().substring(0,1)+"****************"+userInfo.getUser_idcard().substring(17,18));
        // Loads the avatar only for a non-empty URL; hongbao1 shows while loading and if loading
        // fails.
        if (!Utils.isEmpty(userInfo.getUser_headimg())) {
            Glide.with(mContext).load(userInfo.getUser_headimg()).placeholder(R.drawable.hongbao1).error(R.drawable.hongbao1).into(center_head_img);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
