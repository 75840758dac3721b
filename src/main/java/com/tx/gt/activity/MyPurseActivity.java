/*
 * Shows the user's wallet: a balance and points header above a paged, filterable list of wallet
 * records. initData sends two encrypted POST requests, one for the balance and one for the
 * records. Their success callbacks pass the raw JSON to the handle Handler with what 0 or 1, and
 * handleMessage parses it and fills the views. Failures swap in the load-failure view, and tapping
 * it reruns initData. The filter popup only changes the three enum fields; its confirm and reset
 * buttons, pull-to-refresh and load-more then reset or advance page and call getWallet, which
 * appends each page to the shared list.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.PayListAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestUserBalance;
import com.tx.gt.requestmodel.RequestUserWallet;
import com.tx.gt.responsemodel.BalanceModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.WalletModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.XListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener and XListView listener, so onClick, onRefresh and
 * onLoadMore all run here and share the page, list and filter fields below.
 */
public class MyPurseActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener {
	private TextView purse_balance,purse_integral,purse_money;  //余额
	
	private PopupWindow popupWindow;
	private XListView listView;
	private TextView title,right_tv;
	private LinearLayout left,right,purse_dqye;
	private LinearLayout load_layout,load_layout_fail;
	private TextView txt;
	private LinearLayout click_integral;
	private LinearLayout widget_05;
	private TextView level_sx;
	/**
	 * 1-based page number sent with each record request; every path that starts over sets it back
	 * to 1 together with list.clear(), and onLoadMore increments it.
	 */
	private int page = 1;
	private TextView purse_revenue;  //收入
	private PayListAdapter payListAdapter;

	/**
	 * Filter state read only by getWallet when it builds the request; the popup chips change these
	 * values, and the reset button restores these same three defaults.
	 */
	private SZLX currentSZLX = SZLX.ALL;
	private ZFFS currentZFFS = ZFFS.YUE;
	private ZCSX currentZCSX = ZCSX.ALL;
	/**
	 * Holds every page received since the last clear; the handler appends each new page and gives
	 * the whole list to the adapter, so it must be cleared before page 1 is fetched again or rows
	 * appear twice.
	 */
	List<WalletModel.Data.User_t> list = new ArrayList<WalletModel.Data.User_t>();
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_purse);
		ActivityPageManager.getInstance().addActivity(this);
		mContext = this;
		// Order matters: initListener attaches to views found in initView, and initData must come
		// last because its callbacks write into those views.
		initView();
		initListener();
		initData();
	}

	public void initView(){
		left = (LinearLayout) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的钱包");
		right = (LinearLayout) findViewById(R.id.right);
		right.setVisibility(View.GONE);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.GONE);
		level_sx = (TextView) findViewById(R.id.level_sx);
		widget_05 = (LinearLayout) findViewById(R.id.widget_05);
		purse_dqye = (LinearLayout) findViewById(R.id.purse_dqye);
		click_integral = (LinearLayout) findViewById(R.id.click_integral);
		load_layout = (LinearLayout) findViewById(R.id.view_loading);
		load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
		txt = (TextView) findViewById(R.id.txt_neterr);
		purse_balance = findViewById(R.id.purse_balance);
		purse_integral = findViewById(R.id.purse_integral);
		purse_money = findViewById(R.id.purse_money);
		listView = findViewById(R.id.listView);
		listView.setXListViewListener(this);
		// Pull-up loading starts disabled; the list is still registered so onRefresh and
		// onLoadMore reach this activity.
		listView.setPullLoadEnable(false);
		purse_revenue =  findViewById(R.id.purse_revenue);
		payListAdapter = new PayListAdapter(mContext);
		listView.setAdapter(payListAdapter);

	}

	public void initListener(){
		left.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		level_sx.setOnClickListener(this);
		purse_dqye.setOnClickListener(this);
		click_integral.setOnClickListener(this);
		load_layout_fail.setOnClickListener(this);
		purse_money.setOnClickListener(this);
	}

	//初始化数据
	public void initData(){
		// Only requestUserBalance declares the encoding exception from request encryption;
		// getWallet catches its own.
		try {
			// Shows the loading view and hides any earlier failure view before both requests
			// start, so a retry from the failure view starts from a clean state.
			load_layout.setVisibility(View.VISIBLE);
			load_layout_fail.setVisibility(View.GONE);
			requestUserBalance();
			getWallet();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 钱包记录
	 */
	public void getWallet(){
		loadingWindow.show();
		try {
			// Maps filters to request codes: type ALL is "", ZHICHU is "2", else "1"; state ALL is
			// "", YUE is "1", else "2"; ly is "" when ZCSX is GONGFEN, else YUE "3", WEIXIN "1",
			// otherwise "2". Example: ZHICHU, ZCSX.YUE and WEIXIN send type "2", state "1", ly
			// "1".
			getListviewURl(page,userInfo.getUser_id(),currentSZLX==SZLX.ALL?"":currentSZLX==SZLX.ZHICHU?"2":"1"
					,currentZCSX==ZCSX.ALL?"":currentZCSX==ZCSX.YUE?"1":"2",
					currentZCSX==ZCSX.GONGFEN?"":currentZFFS==ZFFS.YUE?"3":currentZFFS==ZFFS.WEIXIN?"1":"2");
		} catch (UnsupportedEncodingException e) {
		}
	}
	//余额
	public void requestUserBalance() throws UnsupportedEncodingException {
		AjaxParams params = new AjaxParams();
		RequestUserBalance requestUserBalance = new RequestUserBalance();
		requestUserBalance.setUid(userInfo.getUser_id());
		String json = gson.toJson(requestUserBalance);
		// The request object is serialized to JSON, RC4-encrypted as UTF-8, and sent as the single
		// form field "param".
		params.put("param",RC4Util.encryRC4String(json,"RC4_KEY_PLACEHOLDER","utf-8"));
		// The user's token goes in a "token" header on this balance request.
		wh.addHeader("token",userInfo.getToken());
		// On success the raw body goes to the handler as what 0, so parsing and view updates
		// happen in handleMessage and not in the callback.
		wh.post(Constants.getUrl() + "user/user_money", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = t;
				handle.sendMessage(msg);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the message is printed and a toast shown, and the failure view shows
				// the message with a retry prompt; tapping that view calls initData again.
				super.onFailure(t, errorNo, strMsg);
				System.out.println(strMsg);
				ToastUtils.showToast(mContext,"网络异常，请检查网络");
				load_layout.setVisibility(View.GONE);
				load_layout_fail.setVisibility(View.VISIBLE);
				txt.setText(strMsg+"网络异常，请点击页面重试");
			}
		});
	}
	/**
	 * Created as a field with no looper argument, so it is bound to the thread that builds the
	 * activity; both request callbacks post here.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//余额积分
			case 0:
				String res = (String) msg.obj;
				Type type = new TypeToken<CustomModel>(){}.getType();
				Type type_money = new TypeToken<BalanceModel>(){}.getType();
				// Each response is parsed twice: first as CustomModel to read only code and msg,
				// then as BalanceModel only when the code is "20000".
				CustomModel customModel = gson.fromJson(res, type);
				if("20000".equals(customModel.getCode())){
					BalanceModel model = gson.fromJson(res, type_money);
					purse_balance.setText(model.getData().getMoney_pay());
					purse_integral.setText(model.getData().getMoney_fen());
					load_layout.setVisibility(View.GONE);
					load_layout_fail.setVisibility(View.GONE);
				}else {
					load_layout.setVisibility(View.GONE);
					load_layout_fail.setVisibility(View.VISIBLE);
					txt.setText(customModel.getMsg());
					showToast(customModel.getMsg());
				}
				break;
			//钱包明细
			case 1:
				// The refresh header is stopped before the code is checked, so it closes on both
				// success and error replies.
				listView.stopRefresh();
				String result = (String) msg.obj;
				Type type1 = new TypeToken<CustomModel>(){}.getType();  //公共model
				Type type2 = new TypeToken<WalletModel>(){}.getType();
				CustomModel commen = gson.fromJson(result,type1);
				if(commen.getCode().equals("20000")){
					WalletModel model = gson.fromJson(result, type2);
					// Appends rather than replaces, which is what lets onLoadMore grow the list
					// page by page.
					list.addAll( model.getData().getUser_t());
					if (list.size()!=0){
						payListAdapter.setData(list);
						// The request asks for time_add descending, so scanning from the start
						// shows the money of the first type "1" entry as the last income; if no
						// entry has type "1", the label keeps its previous text.
						for(int i=0;i<list.size();i++){
							if ("1".equals(list.get(i).getType())){
								purse_revenue.setText("最后收入"+list.get(i).getMoney());
								break;
							}
						}
						listView.setVisibility(View.VISIBLE);
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.GONE);
					}else {
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						txt.setText("暂无记录");
						purse_revenue.setText("最后收入");
					}
				}else {
					showToast(commen.getMsg());
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * page, user, type, state and ly go straight into the request body; getWallet supplies the
	 * coded filter strings.
	 */
	public void getListviewURl(int page,String user,String type,String state,String ly) throws UnsupportedEncodingException {
		AjaxParams params = new AjaxParams();
		RequestUserWallet wallet = new RequestUserWallet();
		wallet.setPage(page);
		wallet.setUid(user);//用户id
		wallet.setType(type);//1,收入，2支出
		wallet.setState(state);
		wallet.setLy(ly); // 1 微信 2支付宝 3余额
		wallet.setOrder_zd("time_add");
		wallet.setOrder("desc");
		// Records are requested 10 per page, sorted by time_add descending.
		wallet.setNum("10");
		String json = gson.toJson(wallet);
		params.put("param",RC4Util.encryRC4String(json,"RC4_KEY_PLACEHOLDER","utf-8"));
		// Success posts the body as what 1 and closes the loading window; failure hides the list
		// and shows the failure view, also closing the window.
		wh.post(Constants.getUrl() + "user/user_wallet", params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = t;
				handle.sendMessage(msg);
				// The window is closed right after the message is queued, so it can close before
				// handleMessage has updated the list.
				loadingWindow.cancel();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				listView.setVisibility(View.GONE);
				load_layout.setVisibility(View.GONE);
				load_layout_fail.setVisibility(View.VISIBLE);
				txt.setText(strMsg+"网络异常，请点击页面重试");
				loadingWindow.cancel();
			}
		});
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Dispatches on the clicked view's id; the first four cases only finish or open other
		// activities, with no extras.
		switch(view.getId()){
		case R.id.left: //返回
			finish();
			break;
		case R.id.click_integral:  //积分明细
			intent = new Intent(this, MyIntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.purse_dqye:
			intent = new Intent(this, MyBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.purse_money:
			intent = new Intent(this, MyWithdrawalActivity.class);
			startActivity(intent);
			break;
		case R.id.view_load_fail: // 加载失败
			// Retries both requests through the same path used at startup.
			initData();
			break;
			case R.id.level_sx:  //点击筛选出现弹窗
			getPopupWindow();
			int[] location = new int[2];
			widget_05.getLocationOnScreen(location);
			// Positions the popup relative to widget_05's on-screen position, shifted left by the
			// popup's width and then 3 pixels right.
			popupWindow.showAtLocation(widget_05, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() + 3, location[1]);
			break;
		}
	}
	/**
	 * The first call inflates the popup. Later calls dismiss the existing one and return, and the
	 * caller then shows that same window again.
	 */
	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}
	protected void initPopuptWindow() {
		View popupWindowView = getLayoutInflater().inflate(R.layout.activity_purse_pop, null, false);
		// The popup spans the parent's width, gets Utils.dp2px(mContext,420) as its height, and is
		// focusable.
		popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT,Utils.dp2px(mContext,420),true);
		// A touch that reaches the popup's root view dismisses it and clears the field, so the
		// next filter click inflates a new popup. Returning false leaves the event unconsumed.
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((null != popupWindow) && popupWindow.isShowing()) {
					//隐藏popupWindow
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		final TextView purse_pop_all = (TextView) popupWindowView.findViewById(R.id.purse_pop_all);
		// In each group of three chips, tag "0" marks the selected chip and "1" the others; every
		// click handler below rewrites all three tags so only one "0" remains per group.
		purse_pop_all.setTag("0");
		final TextView purse_pop_yue = (TextView) popupWindowView.findViewById(R.id.purse_pop_yue);
		purse_pop_yue.setTag("1");
		final TextView purse_pop_gongfen = (TextView) popupWindowView.findViewById(R.id.purse_pop_gongfen);
		purse_pop_gongfen.setTag("1");

		final TextView purse_pop_sz_all = (TextView) popupWindowView.findViewById(R.id.purse_pop_sz_all);
		purse_pop_sz_all.setTag("0");
		final TextView purse_pop_zhichu = (TextView) popupWindowView.findViewById(R.id.purse_pop_zhichu);
		purse_pop_zhichu.setTag("1");
		final TextView purse_pop_shouru = (TextView) popupWindowView.findViewById(R.id.purse_pop_shouru);
		purse_pop_shouru.setTag("1");

		final TextView purse_pop_sz_yue = (TextView) popupWindowView.findViewById(R.id.purse_pop_sz_yue);
		purse_pop_sz_yue.setTag("0");
		final TextView purse_pop_wx = (TextView) popupWindowView.findViewById(R.id.purse_pop_wx);
		purse_pop_wx.setTag("1");
		final TextView purse_pop_zfb = (TextView) popupWindowView.findViewById(R.id.purse_pop_zfb);
		purse_pop_zfb.setTag("1");

		//button
		final TextView chongzhi = (TextView) popupWindowView.findViewById(R.id.chongzhi);
		chongzhi.setTag("1");
		final TextView queding = (TextView) popupWindowView.findViewById(R.id.queding);
		queding.setTag("0");

		purse_pop_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each chip handler highlights itself, greys its two siblings, updates the tags
				// and sets one filter field; no request is sent until confirm or reset is pressed.
				purse_pop_all.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_all.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_yue.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_gongfen.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_gongfen.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_all.setTag("0");
				purse_pop_yue.setTag("1");
				purse_pop_gongfen.setTag("1");
				currentZCSX = ZCSX.ALL;
			}
		});
		purse_pop_yue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_all.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_all.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_yue.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_yue.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_gongfen.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_gongfen.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_all.setTag("1");
				purse_pop_yue.setTag("0");
				purse_pop_gongfen.setTag("1");

				currentZCSX = ZCSX.YUE;
			}
		});
		purse_pop_gongfen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_all.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_all.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_yue.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_gongfen.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_gongfen.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_all.setTag("1");
				purse_pop_yue.setTag("1");
				purse_pop_gongfen.setTag("0");

				currentZCSX = ZCSX.GONGFEN;
			}
		});

		purse_pop_sz_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_sz_all.setTag("0");
				purse_pop_zhichu.setTag("1");
				purse_pop_shouru.setTag("1");
				currentSZLX = SZLX.ALL;
			}
		});
		purse_pop_zhichu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_sz_all.setTag("1");
				purse_pop_zhichu.setTag("0");
				purse_pop_shouru.setTag("1");
				currentSZLX = SZLX.ZHICHU;
			}
		});
		purse_pop_shouru.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_sz_all.setTag("1");
				purse_pop_zhichu.setTag("1");
				purse_pop_shouru.setTag("0");
				currentSZLX = SZLX.SHOURU;
			}
		});

		// The payment-method group sets currentZFFS, which getWallet ignores while currentZCSX is
		// GONGFEN.
		purse_pop_sz_yue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_wx.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_select);
				purse_pop_sz_yue.setTag("0");
				purse_pop_wx.setTag("1");
				purse_pop_zfb.setTag("1");
				currentZFFS = ZFFS.YUE;
			}
		});
		purse_pop_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_wx.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_select);
				purse_pop_sz_yue.setTag("1");
				purse_pop_wx.setTag("0");
				purse_pop_zfb.setTag("1");
				currentZFFS = ZFFS.WEIXIN;
			}
		});
		purse_pop_zfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_wx.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_selected);
				purse_pop_sz_yue.setTag("1");
				purse_pop_wx.setTag("1");
				purse_pop_zfb.setTag("0");
				currentZFFS = ZFFS.ZHIFUBAO;
			}
		});

		//重置
		chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset highlights itself instead of confirm, restores every group to its first
				// chip and the enum defaults, then reloads from page 1.
				chongzhi.setBackgroundResource(R.drawable.purse_round_btn_selected);
				queding.setBackgroundResource(R.drawable.purse_round_btn_select);
				chongzhi.setTextColor(getResources().getColor(R.color.white));
				queding.setTextColor(getResources().getColor(R.color.gt_select_text));
				chongzhi.setTag("0");
				queding.setTag("1");

				purse_pop_all.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_all.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_yue.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_yue.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_gongfen.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_gongfen.setBackgroundResource(R.drawable.purse_round_select);
				purse_pop_all.setTag("0");
				purse_pop_yue.setTag("1");
				purse_pop_gongfen.setTag("1");

				purse_pop_sz_all.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_sz_all.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_zhichu.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_zhichu.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_shouru.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_shouru.setBackgroundResource(R.drawable.purse_round_select);
				purse_pop_sz_all.setTag("0");
				purse_pop_zhichu.setTag("1");
				purse_pop_shouru.setTag("1");

				purse_pop_sz_yue.setTextColor(getResources().getColor(R.color.gt_orange));
				purse_pop_sz_yue.setBackgroundResource(R.drawable.purse_round_selected);

				purse_pop_wx.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_wx.setBackgroundResource(R.drawable.purse_round_select);

				purse_pop_zfb.setTextColor(getResources().getColor(R.color.gt_map_text));
				purse_pop_zfb.setBackgroundResource(R.drawable.purse_round_select);
				purse_pop_sz_yue.setTag("0");
				purse_pop_wx.setTag("1");
				purse_pop_zfb.setTag("1");

				currentSZLX = SZLX.ALL;
				currentZFFS = ZFFS.YUE;
				currentZCSX = ZCSX.ALL;

				// The list is cleared and page set to 1 before getWallet, because the handler
				// appends to whatever list holds.
				list.clear();
				page=1;
				getWallet();
				// Dismissing keeps the popupWindow field non-null, so the next filter click goes
				// through the reuse path in getPopupWindow.
				popupWindow.dismiss();
			}
		});
		//确定
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm keeps the chip selections as they are and reloads page 1 with the
				// current filter fields.
				chongzhi.setBackgroundResource(R.drawable.purse_round_btn_select);
				queding.setBackgroundResource(R.drawable.purse_round_btn_selected);
				chongzhi.setTextColor(getResources().getColor(R.color.gt_select_text));
				queding.setTextColor(getResources().getColor(R.color.white));
				chongzhi.setTag("1");
				queding.setTag("0");
				list.clear();
				page=1;
				getWallet();
				popupWindow.dismiss();
			}
		});


	}

	@Override
	public void onRefresh() {
		// Starts over from page 1 with the current filters; clearing first keeps old rows from
		// staying ahead of the new first page.
		page=1;
		list.clear();
		getWallet();
	}

	@Override
	public void onLoadMore() {
		try {
			// The page is advanced before the request, so getWallet fetches the next page and the
			// handler appends it to the rows already shown.
			page++;
			getWallet();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
