/*
 * Dialog built from the master_window layout. Its views are looked up once, during construction,
 * and getters hand them out so callers can fill and wire them. The theme constructor inflates the
 * layout and immediately calls showDialog, which binds the views, hides the five zy entries and
 * narrows the window, but does not show the dialog. show and cancel are no-ops when the dialog is
 * already in the requested state.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.gt.R;

public class TheMasterAlertWindow extends Dialog {
	public View view;
	private Context c;
	private TextView txt;
	private LinearLayout load_layout;
	private LinearLayout load_layout_fail;
	private LinearLayout fwzl, fwtd, jssp;
	private RoundedImageView sf_head;
	private TextView sf_name;
	private TextView zy_1, my_sign;
	private Button zy_2, zy_3, zy_4, zy_5;

	public TheMasterAlertWindow(Context context) {
		// Inflates no layout and binds nothing, so view and every getter's field stay null with
		// this constructor.
		super(context);
	}

	public TheMasterAlertWindow(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.master_window, null);
		setContentView(view);
		c = context;
		// Must come after setContentView because it searches the inflated view. A later setView
		// replaces the content, but the getters keep returning the views of the old layout.
		showDialog();
	}

	@Override
	public void cancel() {
		// Does nothing while the dialog is hidden, so cancelling an unshown dialog never reaches
		// the framework cancel or its cancel listener.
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

	public void setView(View v) {
		view = v;
		setContentView(v);
	}

	public View getView() {
		return view;
	}

	public void showDialog() {
		load_layout = (LinearLayout) view.findViewById(R.id.view_loading);
		load_layout_fail = (LinearLayout) view
				.findViewById(R.id.view_load_fail);
		txt = (TextView) view.findViewById(R.id.txt_neterr);
		fwzl = (LinearLayout) view.findViewById(R.id.fwzl);
		fwtd = (LinearLayout) view.findViewById(R.id.fwtd);
		jssp = (LinearLayout) view.findViewById(R.id.jssp);
		sf_head = (RoundedImageView) view.findViewById(R.id.sf_head);
		sf_name = (TextView) view.findViewById(R.id.sf_name);
		zy_1 = (TextView) view.findViewById(R.id.zy_1);
		zy_2 = (Button) view.findViewById(R.id.zy_2);
		zy_3 = (Button) view.findViewById(R.id.zy_3);
		zy_4 = (Button) view.findViewById(R.id.zy_4);
		zy_5 = (Button) view.findViewById(R.id.zy_5);
		my_sign = (TextView) view.findViewById(R.id.my_sign);

		// All five zy entries start hidden, so each one stays invisible until a caller sets it
		// VISIBLE.
		zy_1.setVisibility(View.GONE);
		zy_2.setVisibility(View.GONE);
		zy_3.setVisibility(View.GONE);
		zy_4.setVisibility(View.GONE);
		zy_5.setVisibility(View.GONE);

		int scrWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		int scrHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		int resourceId = Resources.getSystem().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
				resourceId);

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The width is in raw pixels, equal to the display width minus 300; a 1080 px display
		// gives 780. A fixed 300 px margin looks narrower on denser screens.
		p.width = scrWidth - 300;
		getWindow().setAttributes(p);

	}

	public TextView getTxt() {
		return txt;
	}

	public LinearLayout getLoad_layout() {
		return load_layout;
	}

	public LinearLayout getLoad_layout_fail() {
		return load_layout_fail;
	}

	public LinearLayout getFwzl() {
		return fwzl;
	}

	public LinearLayout getFwtd() {
		return fwtd;
	}

	public LinearLayout getJssp() {
		return jssp;
	}

	/**
	 * Returns the RoundedImageView through its ImageView supertype.
	 */
	public ImageView getSf_head() {
		return sf_head;
	}

	public TextView getSf_name() {
		return sf_name;
	}

	public TextView getZy_1() {
		return zy_1;
	}

	public Button getZy_2() {
		return zy_2;
	}

	public Button getZy_3() {
		return zy_3;
	}

	public Button getZy_4() {
		return zy_4;
	}

	public Button getZy_5() {
		return zy_5;
	}

	public TextView getMy_sign() {
		return my_sign;
	}

}
