/*
 * Two-button confirmation dialog from the tip_alert layout. showDialog fills the title and
 * content, looks up the save and cancel text views, then shows the dialog. getSureBtn and
 * getCancelBtn return null until showDialog has run, so callers attach listeners after calling it.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.R;

public class TipWindow extends Dialog {
	public View view;
	private Context c;
	private TextView sureBtn, cancelBtn;
	
	public TipWindow(Context context) {
		super(context);
	}

	public TipWindow(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.tip_alert, null);
		setContentView(view);
		c = context;
	}

	@Override
	public void cancel() {
		if (!isShowing()) {
			return;
		} else {
			super.cancel();
		}
	}

	@Override
	public void show() {
		if (isShowing()) {
			return;
		} else {
			super.show();
		}
	}

	/**
	 * Passes straight to setCancelable; with false, the back key no longer closes the dialog.
	 */
	public void setCancel(boolean is) {
		setCancelable(is);
	}

	public void setView(View v) {
		view = v;
		setContentView(v);
	}

	public View getView() {
		return view;
	}

	public void showDialog(String t, String c) {
		TextView title = (TextView) view.findViewById(R.id.cancel_title);
		TextView content = (TextView) view.findViewById(R.id.cancel_content);
		sureBtn = (TextView) view.findViewById(R.id.save);
		cancelBtn = (TextView) view.findViewById(R.id.cancel);
		title.setText(t);
		// Unlike the system alert, the content is set as given, with no leading indent.
		content.setText(c);
		show();
	}

	public TextView getSureBtn() {
		return sureBtn;
	}

	public TextView getCancelBtn() {
		return cancelBtn;
	}

}
