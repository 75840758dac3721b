/*
 * Shows a comment input dialog pinned to the bottom of the screen. It fills in a draft taken from
 * its arguments, reports every edit to a callback, and on the send button asks the callback to
 * save and then closes. newInstance and withContent store the text under the "content" argument
 * key. onCreateView inflates getLayoutId(), binds the EditText and passes that argument to
 * setContent, which subclasses override. onStart sizes the window and forces the keyboard open. A
 * single OnDisMissCallBack receives text changes, the save request and the dismissal; a send click
 * produces saveCommend first and onDismiss after.
 */
package com.tx.gt.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.tx.gt.R;

/**
 * 评论输入框：底部弹出，输入内容随时回传，点发送回调saveCommend
 */
public class CommendInputDialogFragment extends DialogFragment {
    /**
     * Bound in onCreateView and null before then, which is why getContent checks it.
     */
    protected EditText mEditText;
    /**
     * Optional: every use checks for null, so events are simply dropped when no callback is set.
     */
    private OnDisMissCallBack onDisMissCallBack;

    /**
     * @param content 已输入的内容（草稿）
     */
    public static CommendInputDialogFragment newInstance(String content) {
        return withContent(new CommendInputDialogFragment(), content);
    }

    /**
     * Shared with subclasses and generic so each factory gets its own type back. onCreateView
     * reads the text back from the "content" key.
     */
    static <T extends CommendInputDialogFragment> T withContent(T fragment, String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDisMissCallBack(OnDisMissCallBack onDisMissCallBack) {
        this.onDisMissCallBack = onDisMissCallBack;
    }

    /**
     * Returns "" when the view has not been created yet; otherwise it returns the live text.
     */
    public String getContent() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    protected int getLayoutId() {
        return R.layout.fragment_commend_input_dialog;
    }

    /** 草稿填入输入框 */
    protected void setContent(String content) {
        mEditText.setText(content);
        // Moves the cursor to the end so typing continues after the draft instead of before it.
        mEditText.setSelection(mEditText.length());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mEditText = view.findViewById(R.id.mEditText);
        // getString with a default returns "" both when the key is absent and when null was
        // stored, so setContent never receives null here.
        setContent(getArguments() == null ? "" : getArguments().getString("content", ""));
        // The watcher is attached after setContent, so filling in the draft is not echoed back
        // through onCommendTextChanged.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onDisMissCallBack != null) {
                    onDisMissCallBack.onCommendTextChanged(s.toString());
                }
            }
        });
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDisMissCallBack != null) {
                    onDisMissCallBack.saveCommend();
                }
                // Allowing state loss lets a late click still close the dialog; the dismissal then
                // reaches onDismiss below.
                dismissAllowingStateLoss();
            }
        });
        // Focus goes to the field so that the keyboard forced open in onStart types into it.
        mEditText.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then, after onCreateView.
        Window window = getDialog().getWindow();
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // ALWAYS_VISIBLE opens the keyboard when the dialog shows; ADJUST_RESIZE shrinks the
        // window so the bottom input stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for a send click and for any other way the dialog closes, so the callback hears
        // every dismissal.
        super.onDismiss(dialog);
        if (onDisMissCallBack != null) {
            onDisMissCallBack.onDismiss();
        }
    }

    public interface OnDisMissCallBack {
        void onDismiss();

        void saveCommend();

        void onCommendTextChanged(String text);
    }
}
