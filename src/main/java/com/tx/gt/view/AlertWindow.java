/*
 * Wraps the alert_window layout in a dialog that shows a label and a text field, and exposes its
 * buttons and field for callers to wire up. showDialog looks up the views, sets the label and
 * shows the dialog; cancel clears the field so the next showing starts empty.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tx.gt.R;

public class AlertWindow extends Dialog {
    private Context context;

    private Button cancelBtn;

    private Button sureBtn;

    private EditText editText;

    private Button delBtn;

    public View view;

    /**
     * Inflates no layout, so view stays null until setView is called, and showDialog needs it.
     */
    public AlertWindow(Context context) {
        super(context);
    }

    public AlertWindow(Context context, int style) {
        super(context, style);
        view = View.inflate(context, R.layout.alert_window, null);
        setContentView(view);
        this.context = context;
    }

    @Override
    public void cancel() {
        // Returning early when hidden keeps cancel from touching editText on a dialog that is not
        // showing.
        if (!isShowing()) {
            return;
        }
        editText.setText("");

        super.cancel();
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }

        super.show();
    }

    public void setView(View v) {
        view = v;
        setContentView(view);
    }

    public View getView() {
        return view;
    }

    public void showDialog(String name) {
        TextView textView = view.findViewById(R.id.put_text);
        // Views are looked up on each call, so after setView the getters return views from the new
        // layout once showDialog runs again; before the first showDialog they return null.
        editText = view.findViewById(R.id.put_edit_text);

        sureBtn = view.findViewById(R.id.save);
        cancelBtn = view.findViewById(R.id.cancel);

        textView.setText(name);

        show();
    }

    public Button getSureBtn() {
        return sureBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public EditText getEditText() {
        return editText;
    }
}
