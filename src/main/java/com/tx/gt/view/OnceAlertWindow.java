/*
 * Dialog that inflates the once_window layout, finds three LinearLayout rows and narrows its
 * window, then exposes the rows through getters so callers can attach their own click handling.
 * The themed constructor does all setup in a fixed order: inflate, set content, then showDialog,
 * which looks the rows up inside that inflated root.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tx.gt.R;

public class OnceAlertWindow extends Dialog {
    public View view;
    private Context context;


    private LinearLayout pop_one;
    private LinearLayout pop_two;
    private LinearLayout pop_three;

    public OnceAlertWindow(Context context) {
        super(context);
    }

    public OnceAlertWindow(Context context, int theme) {
        super(context, theme);
        this.view = View.inflate(context, R.layout.once_window, null);
        this.setContentView(view);
        this.context = context;
        showDialog();
    }

    @Override
    public void cancel() {
        // The guard makes cancel a no-op for a dialog that is already hidden, instead of passing
        // through to Dialog.cancel.
        if (!isShowing()) {
            return;
        }
        super.cancel();
    }

    @Override
    public void show() {
        // Repeated show calls while the dialog is visible return early, so it is never shown
        // twice.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * Replaces the content, but pop_one to pop_three keep pointing at views from the earlier root
     * until showDialog runs again.
     */
    public void setView(View view) {
        this.view = view;
        setContentView(view);
    }

    public View getView() {
        return view;
    }

    public void showDialog() {
        pop_one = (LinearLayout) view.findViewById(R.id.pop_one);
        pop_two = (LinearLayout) view.findViewById(R.id.pop_two);
        pop_three = (LinearLayout) view.findViewById(R.id.pop_three);


        int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        Resources resources = Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int dimensionPixelSize = resources.getDimensionPixelSize(resId);


        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window is 300 pixels narrower than the display, so a 1080-pixel-wide screen gives a
        // 780-pixel dialog; the height keeps the theme's value.
        params.width = width - 300;
        this.getWindow().setAttributes(params);
    }

    public LinearLayout getPop_one() {
        return pop_one;
    }


    public LinearLayout getPop_two() {
        return pop_two;
    }

    public LinearLayout getPop_three() {
        return pop_three;
    }
}
