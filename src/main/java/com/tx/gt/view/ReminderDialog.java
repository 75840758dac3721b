/*
 * Full-screen dialog, anchored to the top, that lists four actions for a video and forwards each
 * tap to a LeaveMyDialogListener callback. The first constructor only stores the listener and the
 * two ids. onCreate runs when the dialog is first shown; it sizes the window, looks up the entries
 * and wires them. The delete entry is visible only when video_id equals userId. Tapping an entry
 * does not close the dialog; only a tap on the more_linear container dismisses it.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.gt.R;

/**
 * 
 * 分享及视频操作对话框
 * 
 */

public class ReminderDialog extends Dialog implements View.OnClickListener {
	private TextView friend_share, circle_share, delete_video, delete_jb;
	private LinearLayout  more_linear;
	private LeaveMyDialogListener listener;
	private Context context;
	private String video_id;
	private String userId;

	public ReminderDialog(Context context, String video_id, String userId,
			LeaveMyDialogListener listener) {
		// Only this constructor sets video_id, userId and listener, and onCreate and onClick read
		// all three; the other two constructors leave them null.
		super(context, R.style.dialogTransparent);
		this.context = context;
		this.listener = listener;
		this.video_id = video_id;
		this.userId = userId;
	}

	public ReminderDialog(Context context, int theme) {
		super(context, theme);
	}

	protected ReminderDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/** 点击 每个条目后 回调的接口 */
	public interface LeaveMyDialogListener {
		public void onClickFriend(View v);

		public void onClickCircle(View v);

		public void onClickReport(View v);

		public void onClickDel(View v);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reminder);

		// 此处可以设置dialog显示的位置
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// MATCH_PARENT in both directions, together with the zero decor padding and TOP gravity
		// below, makes the window cover the screen, so the layout decides where the items sit.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.dimAmount = 0.3f; // dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全暗
		dialogWindow.setAttributes(lp);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setGravity(Gravity.TOP);

		more_linear = (LinearLayout) findViewById(R.id.more_linear);
		friend_share = (TextView) findViewById(R.id.friend_share);
		circle_share = (TextView) findViewById(R.id.circle_share);
		delete_video = (TextView) findViewById(R.id.delete_video);
		delete_jb = (TextView) findViewById(R.id.delete_jb);

		// Compares text, not identity, so "42" against "42" shows the delete entry. A null
		// video_id throws NullPointerException here.
		if (video_id.equals(userId)) {
			delete_video.setVisibility(View.VISIBLE);
		} else {
			delete_video.setVisibility(View.GONE);
		}

		friend_share.setOnClickListener(this);
		circle_share.setOnClickListener(this);
		delete_video.setOnClickListener(this);
		delete_jb.setOnClickListener(this);

		// Only taps on the container itself close the dialog; the four entries have their own
		// listeners, so their taps go to onClick instead.
		more_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ReminderDialog.this.dismiss();
			}
		});
	}

	private void disMiss() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// 点击某个条目后 调用 LeaveMyDialogListener 对应的方法
		switch (v.getId()) {
		case R.id.friend_share:
			listener.onClickFriend(v);
			break;
		case R.id.circle_share:
			listener.onClickCircle(v);
			break;
		case R.id.delete_video:
			listener.onClickDel(v);
			break;
		case R.id.delete_jb:
			listener.onClickReport(v);
			break;
		}
	}

}
