/*
 * Code-entry widget with four slots. Each input reaching the EditText is moved into the codes list
 * and the field is cleared, while four TextViews mirror the first four entries. Typing appends an
 * entry and reports the joined code through OnCodeFinishListener.onTextChange. The delete key
 * removes the last entry and calls onTextDel. Both constructors inflate verification_code into
 * this layout and wire the watchers. Both callbacks run without a null check, so a listener must
 * be set before the first key press.
 */
package com.tx.gt.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.gt.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class VerificationCodeView extends RelativeLayout {
	private TextView tvCode1, tvCode2, tvCode3, tvCode4;// 验证码的文本
	private EditText etCode;// 获取焦点的输入框
	private View v1, v2, v3, v4;// 输入时 获取焦点后显示的正方形的内容
	private OnCodeFinishListener onCodeFinishListener;// 接口回调
	/**
	 * Each entry holds one input event's text. Its size is the number of filled slots and never
	 * exceeds tvList's size of four.
	 */
	private List<String> codes = new ArrayList<>();// 验证码集合
	private InputMethodManager imm;    //输入法管理器
    ArrayList<View> views = new ArrayList<>();   //输入时 获取焦点后显示的View集合；
    ArrayList<TextView> tvList = new ArrayList<>();  //验证码的tvList集合（根据验证码的个数来确定集合的长度）
 	private Context context;
	public VerificationCodeView(Context context) {
		super(context);
		this.context = context;
		loadView();
	}
	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadView();
	}

	/**
	 * 供外部使用 获取接口对象
	 * @return
	 */
	public OnCodeFinishListener getOnCodeFinishListener() {
		return onCodeFinishListener;
	}

	/**
	 * 设置接口
	 * @param onCodeFinishListener
	 */
	public void setOnCodeFinishListener(
			OnCodeFinishListener onCodeFinishListener) {
		this.onCodeFinishListener = onCodeFinishListener;
	}
	/**
	 * 加载显示view
	 */
	private void loadView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflating with this as the root attaches the layout's children directly to this
		// RelativeLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.verification_code, this);
		initView(view);
		initEvent();

	}

	/**
	 * 初始化view
	 * 1.显示的验证码那几个textview 每个订单一个 等于验证码位数
	 * 2.输入的时候获取焦点显示的红色或者黑色正方形 每个订单一个
	 * 3.输入时候获取焦点的编辑是EditText
	 * 4.显示的是textview
	 * @param view
	 */
	private void initView(View view) {
		tvCode1 = (TextView) view.findViewById(R.id.tv_code1);
		tvCode2 = (TextView) view.findViewById(R.id.tv_code2);
		tvCode3 = (TextView) view.findViewById(R.id.tv_code3);
		tvCode4 = (TextView) view.findViewById(R.id.tv_code4);
		etCode = (EditText) view.findViewById(R.id.et_code);
		// Focus is requested at construction so keystrokes land in this field; showSoftInput only
		// raises the keyboard.
		etCode.requestFocus();
		etCode.setFocusable(true);
		v1 = (View) view.findViewById(R.id.v1);
		v2 = (View) view.findViewById(R.id.v2);
		v3 = (View) view.findViewById(R.id.v3);
		v4 = (View) view.findViewById(R.id.v4);
		views.add(v1);
		views.add(v2);
		views.add(v3);
		views.add(v4);
		// tvList's size, four, is the slot limit that afterTextChanged checks before appending.
		tvList.add(tvCode1);
		tvList.add(tvCode2);
		tvList.add(tvCode3);
		tvList.add(tvCode4);
	}

	/**
	 *初始化事件
	 *1添加完成监听回调函数
	 * 1获取输入内容
	 * 2清楚文内容
	 * 3显示
	 */
	private void initEvent() {
		etCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field below calls this method again with empty text, which this
				// length check ignores, so each input event is stored once.
				if (s != null && s.length() > 0) {
					etCode.setText("");
					//  输入的内容大于位数 就不能在输入 等于叫减号
					if (codes.size() < tvList.size()) {
						etCode.setCursorVisible(false);
						// Up to four entries are kept, one per displayed slot. A
						// multi-character paste is stored as a single entry.
						codes.add(s.toString());
						showCode();
					}
					// Runs for every non-empty input, even when all four slots are full and
					// nothing was added. After entering 1, 2 and 3, it receives "123".
					onCodeFinishListener.onTextChange(getPhoneCode());

				}
			}
		});
		//点击键盘删除按钮
		etCode.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_DOWN of the delete key counts, so one press removes one entry.
				// When codes is empty it returns false and the key goes on to the EditText.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					if(codes.size()>0){
						codes.remove(codes.size() - 1);
						showCode();
						// Passes no text; getPhoneCode gives the shortened code.
						onCodeFinishListener.onTextDel();
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 更新验证码位数
	 */
	private void showCode() {
		//输入时文字改变
		String text1 = "";
		String text2 = "";
		String text3 = "";
		String text4 = "";
		// Slots beyond codes.size() get an empty string, so a delete blanks the slot it vacated.
		// codes [7, 3] shows 7, 3, then two empty slots.
		if (codes.size() >= 1) {
			text1 = codes.get(0);
		}
		if (codes.size() >= 2) {
			text2 = codes.get(1);
		}
		if (codes.size() >= 3) {
			text3 = codes.get(2);
		}
		if (codes.size() >= 4) {
			text4 = codes.get(3);
		}
		tvCode1.setText(text1);
		tvCode2.setText(text2);
		tvCode3.setText(text3);
		tvCode4.setText(text4);

	}
	private void setColor(int colorId1, int colorId2) {
		int color1 = context.getResources().getColor(colorId1);
		int color2 = context.getResources().getColor(colorId2);
		for (View view : views) {
			view.setBackgroundColor(color1);
		}
		int len = getPhoneCode().length();
		for (int i = 0; i < len; i++) {
			views.get(i).setBackgroundColor(color2);
		}
	}


	   /**
	    * 唤起软键盘
	    */
	   public void showSoftInput() {
		   if (imm != null && etCode != null) {
			   // The keyboard request runs 200 ms later on the EditText's message queue, and is
			   // skipped when imm or etCode is null.
			   etCode.postDelayed(new Runnable() {
				   @Override
				   public void run() {
					   imm.showSoftInput(etCode, 0);
				   }
			   }, 200);
		   }
	   }

	/**
	 * 接口回调函数
	 * 1输入事件
	 * 2删除事件
	 */
	public interface OnCodeFinishListener {
		//输入事件
		void onTextChange(String text);
		//删除事件
		void onTextDel();

	}

	/**
	 * 获取输入的验证码
	 * @return
	 */
	public String getPhoneCode() {
		// Joins the entries in order. A multi-character entry makes the result longer than four
		// characters: ["12", "3"] gives "123".
		StringBuilder sb = new StringBuilder();
		for (String code : codes) {
			sb.append(code);
		}
		return sb.toString();
	}


	/**
	 * error
	 * @param color2
	 */
	public void errorText(int color2) {
		// The argument goes straight to setBackgroundColor, so it must be a resolved colour value,
		// not a resource id. Every slot indicator gets the same colour.
		for (View view : views) {
			view.setBackgroundColor(color2);
		}
	}

	/**
	 * 文字背景色
	 * @param textBg
	 */
	public void textBgColor(int textBg) {
		// Same effect as errorText: every indicator gets the given colour int, whatever the number
		// of filled slots.
		for (View view : views){
			view.setBackgroundColor(textBg);
		}
	}

	/**
	 * 通过反射访问光标资源字段
	 * @param mEdCode
	 */
	public void setEditTextCursorDrawable(EditText mEdCode) {
		try {
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
		} catch (Exception ignored) {
		}
	}

}
