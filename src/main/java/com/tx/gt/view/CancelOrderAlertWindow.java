/*
 * Dialog with a title, a message and an input field, whose confirm and cancel buttons and field
 * are handed to callers through getters. Only the (context, theme) constructor inflates the
 * layout; showDialog looks up the views, fills in the texts and shows the dialog.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tx.gt.R;

public class CancelOrderAlertWindow extends Dialog {
    public View view;
    private TextView sureBtn;
    private TextView delBtn;
    private EditText editText;
    private TextView cancelBtn;
    private Context context;




    /**
     * Leaves view null, so setView must be called before showDialog.
     */
    public CancelOrderAlertWindow(Context context) {
        super(context);
    }

    public CancelOrderAlertWindow(Context context,int theme) {
        super(context,theme);
        View parentView = View.inflate(context,R.layout.cancal_order_alert, null);
        this.view = parentView;
        setContentView(parentView);
        this.context = context;
    }



    @Override
    public void cancel() {
        // Clears the typed text so the next showing starts empty; editText is found in showDialog,
        // so this relies on the dialog having been opened through it.
        if(!isShowing())return ;
        editText.setText("");
        super.cancel();
    }

    @Override
    public void show() {
        // A second show while visible is ignored.
        if(isShowing())return;
        super.show();
    }

    /**
     * showDialog looks up its ids in this view, so the view must contain them.
     */
    public void setView(View view) {
        this.view = view;
        setContentView(view);
    }

    public View getView() {
        return view;
    }

    public void showDialog(String tip, String con){
        TextView cancel_title = (TextView) this.view.findViewById(R.id.cancel_title);
        TextView cancel_content = (TextView) this.view.findViewById(R.id.cancel_content);

        // The getters return null for these until showDialog has run.
        editText = (EditText) this.view.findViewById(R.id.put_edit_text);
        sureBtn = (TextView) this.view.findViewById(R.id.save);
        cancelBtn = (TextView) this.view.findViewById(R.id.cancel);

        cancel_title.setText(tip);
        cancel_content.setText(con);
        show();
    }

    public TextView getSureBtn() {
        return sureBtn;
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }

    public EditText getEditText() {
        return editText;
    }
}
