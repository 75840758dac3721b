/*
 * Dialog built from the shop_window layout. The theme constructor inflates it and binds the
 * loading, failure, error-text and shop views, which getters expose to callers. showDialog binds
 * those views and sets the window width but does not show the dialog. show and cancel act only
 * when the showing state would change.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.gt.R;

public class TheShopAlertWindow extends Dialog {
	public View view;
	private Context c;
	private TextView txt;
	private LinearLayout load_layout;
	private LinearLayout load_layout_fail;
	private ImageView shop_img;
	private TextView shop_name;
	private TextView shop_ps, shop_ps1, shop_jj;

	public TheShopAlertWindow(Context context) {
		super(context);
	}

	public TheShopAlertWindow(Context context, int theme) {
		super(context, theme);
		view = View.inflate(context, R.layout.shop_window, null);
		setContentView(view);
		c = context;
		// Binding happens during construction, so each getter already returns a view once the
		// constructor returns, provided the layout contains that id.
		showDialog();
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
		// Returns early when already visible, so repeated show calls skip the framework show.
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
		shop_img = (ImageView) view.findViewById(R.id.shop_img);
		shop_name = (TextView) view.findViewById(R.id.shop_name);
		shop_ps = (TextView) view.findViewById(R.id.shop_ps);
		shop_ps1 = (TextView) view.findViewById(R.id.shop_ps1);
		shop_jj = (TextView) view.findViewById(R.id.shop_jj);

		int scrWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		int scrHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		int resourceId = Resources.getSystem().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
				resourceId);

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Width is the display width minus 300 px, so 720 px gives 420 px. The height is left as
		// the theme sets it.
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

	public ImageView getShop_img() {
		return shop_img;
	}

	public TextView getShop_name() {
		return shop_name;
	}

	public TextView getShop_ps() {
		return shop_ps;
	}

	public TextView getShop_ps1() {
		return shop_ps1;
	}

	public TextView getShop_jj() {
		return shop_jj;
	}

}
