/*
 * Shows a static help page about worker levels: it sets the shared title bar, hides its right-hand
 * slot, and fills a text view with HTML-formatted rules; the back area closes the page.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;

public class ShifuLevelActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left;
    private LinearLayout right;
    private TextView title;
    private TextView content;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shifu_level);
        ActivityPageManager.getInstance().addActivity(this);
        mContext = this;
        initView();
        initListener();
    }


    public void initView(){
        left = (LinearLayout)findViewById(R.id.left);
        title = (TextView)findViewById(R.id.tv_title);
        title.setText("师傅等级");
        right = (LinearLayout)findViewById(R.id.right);
        // The layout's title bar has a right-hand action area that this page has no use for, so it
        // is removed from layout rather than left empty.
        right.setVisibility(View.GONE);
        content = (TextView) findViewById(R.id.content);
        // The rules are kept as an HTML string so Html.fromHtml can turn the br tags into line
        // breaks and the font tag into styling within one TextView.
        String sd = "<font color='black' size='16'>一.师傅等级说明<br />"+
                "师傅等级分为，铜牌。银牌，金牌。认证通过后即为铜牌。通过接单可以进行升级。<br /><br />" +
                "二.等级特权说明<br />"+
                "铜牌师傅：平台提佣10%，认证成功即为铜牌师傅。<br />"+
                "银牌师傅：平台提佣8%，通过接单进行升级，平台会给银牌以上包括银牌师傅进行派单。<br />"+
                "金牌师傅：平台提佣5%，通过接单进行升级，平台派单，可以接取较大工程。<br /><br />"+
                " 三.升级所需经验值<br />"+
                "  铜牌升级到银牌需要200点经验值，银牌升级到金牌需要600点经验值，经验值通过每一比订单和用户评价的星数进行判断，每个评价满星为15星<br /><br />"+
                " 15星：加2点经验值<br />"+
                " 09星--14星：加1点经验值<br />"+
                " 08星--06星：减1点经验值<br />"+
                " 03星--05星：减2点经验值<br /><br />"+
                " 当经验为负20点时，禁止接单<br /><br />"+
                "您有疑问请联系客服。</font>";
        content.setText(Html.fromHtml(sd));
    }

    public void initListener(){
        left.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back area has this listener, so no other ids can reach here.
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
        }
    }
}
