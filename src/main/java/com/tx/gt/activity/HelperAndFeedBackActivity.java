/*
 * Sends the text from the shared form as feedback: a RequestJbModel with the current user's id,
 * type "2" and an empty v_id, posted to user/user_jb.
 */
package com.tx.gt.activity;

import com.tx.gt.R;
import com.tx.gt.requestmodel.RequestJbModel;

/**
 * 帮助与反馈：常见问题 + 意见反馈（与举报同走 user/user_jb，type 2 为反馈）
 */
public class HelperAndFeedBackActivity extends TextFormActivity {

    public HelperAndFeedBackActivity() {
        super(R.layout.activity_helper_feedback, "帮助与反馈", "请填写反馈内容");
    }

    @Override
    protected void submit(String con) {
        RequestJbModel model = new RequestJbModel();
        model.setUid(userInfo.getUser_id());
        model.setType("2");
        model.setV_id("");
        model.setCon(con);
        post("user/user_jb", model);
    }
}
