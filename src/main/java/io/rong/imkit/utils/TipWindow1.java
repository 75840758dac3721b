/*
 * Dialog that shows a title and message from the tip_alert1 layout; show and cancel are guarded so
 * repeated calls do nothing. The two-argument constructor inflates the layout, and showDialog
 * fills the texts and looks up the cancel image that getCancelBtn hands to callers.
 */
package io.rong.imkit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.imkit.R;

public class TipWindow1 extends Dialog {

	private Context hostContext;
	public View view;
	private ImageView cancelBtn;
	
	
	/**
	 * Leaves view null, so setView must run before showDialog.
	 */
	public TipWindow1(Context context) {
		super(context);
	}

	public TipWindow1(Context context, int theme) {
		super(context, theme);
		
		view = View.inflate(context, R.layout.tip_alert1, null);
		setContentView(view);
		this.hostContext = context;

		
	}

	@Override
	public void cancel() {
		if (!isShowing()) {
			return;
		}
		super.cancel();
	}

	@Override
	public void show() {
		if (isShowing()) {
			return;
		}
		super.show();
	}

	//设置不可 cancel
	public void setCancel(boolean cancle){
		setCancelable(false);
	}
	
	/**
	 * showDialog looks up cancel_title, cancel_content and cancel inside this view, so it needs
	 * all three ids.
	 */
	public void setView(View view){
		this.view = view;
		setContentView(view);
	}
	
	public View getView(){
		return view;
	}
	
	public void showDialog(String title, String content){
		TextView cancelTitle = (TextView) view.findViewById(R.id.cancel_title);
		TextView cancelContent = (TextView) view.findViewById(R.id.cancel_content);
		cancelBtn = (ImageView) view.findViewById(R.id.cancel);
		cancelTitle.setText(title);
		cancelContent.setText(content);
	}
	
	/**
	 * Null until showDialog has run.
	 */
	public ImageView getCancelBtn(){
		return cancelBtn;
	}
}
