/*
 * Reuses the comment dialog for replies with its own layout, treating the factory argument as hint
 * text rather than a draft, so the field starts empty and the reply is read through getContent.
 */
package com.tx.gt.view;

import com.tx.gt.R;

/**
 * 回复评论的输入框：参数作为提示文字（如“回复@昵称”），发送时由getContent()取输入内容
 */
public class CommendInputDialogFragment1 extends CommendInputDialogFragment {

    public static CommendInputDialogFragment1 newInstance(String hint) {
        return withContent(new CommendInputDialogFragment1(), hint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commend_input_dialog1;
    }

    @Override
    protected void setContent(String hint) {
        // Replaces the draft fill, so no text is prefilled and no cursor is placed.
        mEditText.setHint(hint);
    }
}
