/*
 * Tip dialog from the tip_alert1 layout, with a single close control that is an ImageView.
 * showDialog fills the title and content and looks up the close control, but never calls show.
 * Callers must show the dialog themselves.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.gt.R;

public class TipWindow1 extends Dialog {
	public View view;
	private Context c;
	private ImageView cancelBtn;

	public TipWindow1(Context context) {
		super(context);
	}

	public TipWindow1(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.tip_alert1, null);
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
		// Looked up here rather than in the constructor, so getCancelBtn returns null before
		// showDialog has run.
		cancelBtn = (ImageView) view.findViewById(R.id.cancel);
		title.setText(t);
		content.setText(c);
	}

	public ImageView getCancelBtn() {
		return cancelBtn;
	}

}
