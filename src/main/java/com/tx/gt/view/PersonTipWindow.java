/*
 * Shows a personal message dialog from R.layout.person_system_alert. showDialog fills the title
 * and content, colours the title by state, then shows the dialog. Callers attach their own
 * handling to the button returned by getCancelBtn.
 */
package com.tx.gt.view;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tx.gt.R;

/**
 * 个人消息详情：标题、内容和“知道了”按钮；state 不为 0 的消息标题用主题色
 */
public class PersonTipWindow extends LayoutDialog {
    private TextView cancelBtn;

    public PersonTipWindow(Context context, int theme) {
        super(context, theme, R.layout.person_system_alert);
        cancelBtn = view.findViewById(R.id.cancel);
    }

    public void setCancel(boolean is) {
        setCancelable(is);
    }

    public void showDialog(String t, String c, int state) {
        TextView title = view.findViewById(R.id.cancel_title);
        TextView content = view.findViewById(R.id.cancel_content);
        title.setText(t);
        // Any nonzero state, including a negative one, gives gt_orange; only exactly 0 gives
        // black.
        title.setTextColor(ContextCompat.getColor(getContext(), state != 0 ? R.color.gt_orange : R.color.black));
        content.setText(c);
        show();
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }
}
