/*
 * Alert dialog that shows a title and some content from the system_alert layout and slides in with
 * the AnimTop window animation. show and cancel do nothing when the dialog is already in the
 * requested state. getCancelBtn hands callers the all_layout container, which exists only after
 * showDialog has looked it up.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.gt.R;

public class SystemWindow extends Dialog {
	public View view;
	private Context c;
	private RelativeLayout all_layout;

	public SystemWindow(Context context) {
		// Inflates no layout, so view stays null until setView is called.
		super(context);
	}

	public SystemWindow(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.system_alert, null);
		setContentView(view);
		c = context;
		getWindow().setWindowAnimations(R.style.AnimTop);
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
		all_layout = (RelativeLayout) view.findViewById(R.id.all_layout);
		title.setText(t);
		// The content gets a run of leading spaces as an indent. all_layout is assigned only here,
		// so getCancelBtn returns null before the first showDialog call.
		content.setText("         " + c);
		show();
	}

	public RelativeLayout getCancelBtn() {
		return all_layout;
	}

}
