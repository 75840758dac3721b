/*
 * Drives the personal-centre screen: it shows the signed-in user's profile and balances and opens
 * the pages behind each tile, including master and shop sign-up. Each time the screen resumes,
 * requestUserinfo posts an RC4-wrapped JSON request. The AjaxCallBack turns the reply into a
 * Message for the handle Handler, which parses it with Gson, fills the views and copies the
 * profile fields into userInfo. The master and shop tiles read those cached state strings first.
 * Only then do they call requestSignMaster or requestShopMaster, whose replies come back through
 * the same Handler under what codes 3 and 4.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestSignMasterModel;
import com.tx.gt.requestmodel.RequestUserInfo;
import com.tx.gt.responsemodel.BalanceModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.responsemodel.UserOneModel;
import com.tx.gt.responsemodel.UserStateModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * 个人中心
 */
public class CenterInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Title-bar back button; a tap finishes this activity.
	 */
	private LinearLayout left;
	/**
	 * Title-bar action area, made visible in initView and used as the settings entry.
	 */
	private LinearLayout right;
	private TextView title;

	private RelativeLayout my_info;

	private TextView my_name;

	private TextView my_id;
	private LinearLayout level_btn;
	private TextView my_level;
	private TextView my_sign_buff;
	private RelativeLayout my_purse;
	private RelativeLayout click_ye;
	/**
	 * Shows the latest amount as "<money>  最后一笔", or nothing when the server's money value is
	 * exactly "0"; a tap opens MyBalanceActivity.
	 */
	private TextView zh_tv;
	private TextView center_withdrawal;
	/**
	 * Master sign-up tile; whether it sends a request depends on the cached shop state in
	 * userInfo.
	 */
	private LinearLayout master_auth;
	/**
	 * Shop sign-up tile; whether it sends a request depends on the cached master state in
	 * userInfo.
	 */
	private LinearLayout business_in;
	private RelativeLayout center_sign;
	private RelativeLayout dll_order;
	/**
	 * Filled from money_pay in the profile reply, or from money_balance when a what == 2 message
	 * is handled.
	 */
	private TextView my_monery;
	private TextView my_integral;
	private ImageView center_head_img;

	/**
	 * The activity itself, kept for Glide, Intents and toasts built inside the anonymous
	 * callbacks.
	 */
	private Context mContext;

	private LinearLayout my_popularize;

	/**
	 * Together with ywc and yqx, opens AllOrderListActivity with a different "id" extra; see
	 * onClick for the values.
	 */
	private LinearLayout dfk;
	private LinearLayout ywc;

	private LinearLayout yqx;

	/**
	 * Views are looked up before listeners are attached, because initListener dereferences every
	 * field that initView assigns. Data is not loaded here; onResume does that, so it also runs on
	 * the first start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		// Registering here lets finishAllActivity, called when the server replies with code
		// "10001", close this screen as well.
		ActivityPageManager.getInstance().addActivity(this);
		mContext = this;
		initView();
		initListener();
	}

	/**
	 * Caches every view that onClick and the Handler use. The ids must exist in activity_center,
	 * or the later setText and setOnClickListener calls fail on null.
	 */
	public void initView() {
		left = (LinearLayout) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("个人中心");
		right = (LinearLayout) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		my_name = (TextView) findViewById(R.id.my_name);
		my_id = (TextView) findViewById(R.id.my_id);
		my_info = (RelativeLayout) findViewById(R.id.my_info);
		level_btn = (LinearLayout) findViewById(R.id.level_btn);
		my_purse = (RelativeLayout) findViewById(R.id.my_purse);
		click_ye = (RelativeLayout) findViewById(R.id.click_ye);
		zh_tv = (TextView) findViewById(R.id.zh_tv);
		center_withdrawal = (TextView) findViewById(R.id.center_withdrawal);
		master_auth = (LinearLayout) findViewById(R.id.master_auth);
		center_head_img = (ImageView) findViewById(R.id.center_head_img);
		my_level = (TextView) findViewById(R.id.my_level);
		my_sign_buff = (TextView) findViewById(R.id.my_sign_buff);
		my_monery = (TextView) findViewById(R.id.my_monery);
		my_integral = (TextView) findViewById(R.id.my_integral_value);

		center_sign = (RelativeLayout) findViewById(R.id.center_sign);
		business_in = (LinearLayout) findViewById(R.id.business_in);
		my_popularize = (LinearLayout) findViewById(R.id.my_popularize);
		dll_order = (RelativeLayout) findViewById(R.id.dll_order);
		dfk = (LinearLayout) findViewById(R.id.dfk);
		ywc = (LinearLayout) findViewById(R.id.ywc);
		yqx = (LinearLayout) findViewById(R.id.yqx);
	}

	/**
	 * Routes every clickable view to this activity's onClick, which tells them apart by view id.
	 */
	public void initListener() {
		left.setOnClickListener(this);
		my_info.setOnClickListener(this);
		level_btn.setOnClickListener(this);
		my_purse.setOnClickListener(this);
		click_ye.setOnClickListener(this);
		zh_tv.setOnClickListener(this);
		center_withdrawal.setOnClickListener(this);
		master_auth.setOnClickListener(this);
		right.setOnClickListener(this);
		center_sign.setOnClickListener(this);
		business_in.setOnClickListener(this);
		my_popularize.setOnClickListener(this);
		dll_order.setOnClickListener(this);
		dfk.setOnClickListener(this);
		ywc.setOnClickListener(this);
		yqx.setOnClickListener(this);

	}

	/**
	 * Keeps onResume free of the checked exception; if encoding fails, only the stack trace is
	 * printed and the screen keeps its earlier values.
	 */
	public void initData() {
		try {
			requestUserinfo();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求用户信息
	 *
	 * @throws UnsupportedEncodingException
	 */
	public void requestUserinfo() throws UnsupportedEncodingException {
		// Sends only the user id taken from userInfo; the whole profile comes back in one response
		// that the Handler handles under what == 0.
		AjaxParams params = new AjaxParams();
		RequestUserInfo requestUserInfo = new RequestUserInfo();
		requestUserInfo.setUid(userInfo.getUser_id());
		// The request object is serialised to JSON and run through RC4Util.encryRC4String with a
		// fixed key and "utf-8". The result travels as the single form field "param".
		params.put("param", RC4Util.encryRC4String(gson.toJson(requestUserInfo), "10241024", "utf-8"));
		// The same endpoint base from Constants.getUrl() is shared with user/user_state below;
		// only the path differs.
		wh.post(Constants.getUrl() + "user/user_one", params, new AjaxCallBack<String>() {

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
				// Hands the raw response string to the Handler instead of touching views here, so
				// parsing and view updates happen on the thread that created handle.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = t;
				handle.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure nothing is parsed; a network-error toast is shown and the loading
				// window is closed.
				ToastUtils.showToast(mContext, "网络异常，请检查网络");
				loadingWindow.cancel();
			}

		});
	}

	/**
	 * 处理用户信息、余额、师傅状态、店铺状态的请求结果
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The what codes pair each response with its parser: 0 is the profile reply, 2 a
			// balance reply, 3 the master-state reply and 4 the shop-state reply. Each case closes
			// loadingWindow first.
			switch (msg.what) {
			case 0:
				loadingWindow.cancel();
				String json = (String) msg.obj;
				Type type = new TypeToken<CustomModel>() {
				}.getType();
				Type type2 = new TypeToken<UserOneModel>() {
				}.getType();
				// The reply is parsed twice: first as CustomModel, to read code and msg, and again
				// as the full model only when code is "20000".
				CustomModel customModel = gson.fromJson(json, type);
				if (customModel.getCode().equals("20000")) {
					UserOneModel balanceModel = gson.fromJson(json, type2);

					// The nickname and ID labels are only overwritten when the server sends a
					// non-empty value, so an empty field keeps what the layout or an earlier reply
					// showed.
					if (!Utils.isEmpty(balanceModel.getData().getNickname())) {
						my_name.setText(balanceModel.getData().getNickname());
					}
					// Glide shows hongbao1 while loading and also when the URL fails to load.
					Glide.with(mContext).load(balanceModel.getData().getUrl_head())
							.placeholder(R.drawable.hongbao1).
								error(R.drawable.hongbao1).into(center_head_img);
					if (!Utils.isEmpty(balanceModel.getData().getXid())) {
						my_id.setText("ID: " + balanceModel.getData().getXid());
					}
					// The level badge is hidden entirely when user_lv is empty; otherwise, for
					// example, user_lv "3" shows "LV3".
					if (!Utils.isEmpty(balanceModel.getData().getUser_lv())) {

						level_btn.setVisibility(View.VISIBLE);
						my_level.setText("LV" + balanceModel.getData().getUser_lv());
					} else {
						level_btn.setVisibility(View.GONE);
					}
					my_monery.setText(balanceModel.getData().getMoney_pay());
					my_integral.setText(balanceModel.getData().getMoney_fen());
					// The comparison is an exact string match, so "0" clears the label while
					// "0.00" would show "0.00  最后一笔".
					if (balanceModel.getData().getMoney().equals("0")) {
						zh_tv.setText("");
					} else {

						zh_tv.setText(balanceModel.getData().getMoney() + "" + "  最后一笔");
					}
					// Each profile field follows the same rule: a non-empty value is copied into
					// userInfo, otherwise "" is stored. A field the server leaves empty is
					// therefore cleared, not kept from an earlier reply. Worker and user_shop set
					// here are what onClick later compares against "0" to "4".
					if (!Utils.isEmpty(balanceModel.getData().getXid())) {
						userInfo.setUser_number(balanceModel.getData().getXid());
					} else {
						userInfo.setUser_number("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getFid())) {
						userInfo.setFid(balanceModel.getData().getFid());
					} else {
						userInfo.setFid("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getPay_pwd())) {
						userInfo.setPayPwd(balanceModel.getData().getPay_pwd());
					} else {
						userInfo.setPayPwd("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getOpenid())) {
						userInfo.setUser_openid(balanceModel.getData().getOpenid());
					} else {
						userInfo.setUser_openid("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getNickname())) {
						userInfo.setUser_nickname(balanceModel.getData().getNickname());
					} else {
						userInfo.setUser_nickname("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getUrl_head())) {
						userInfo.setUser_headimg(balanceModel.getData().getUrl_head());
					} else {
						userInfo.setUser_headimg("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getState_sf())) {
						userInfo.setWorker(balanceModel.getData().getState_sf());
					} else {
						userInfo.setWorker("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getState_dj())) {
						userInfo.setUser_shop(balanceModel.getData().getState_dj());
					} else {
						userInfo.setUser_shop("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getAccess_token())) {
						userInfo.setAccess_token(balanceModel.getData().getAccess_token());
					} else {
						userInfo.setAccess_token("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getRefresh_token())) {
						userInfo.setRefresh_token(balanceModel.getData().getRefresh_token());
					} else {
						userInfo.setRefresh_token("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getUser_lv())) {
						userInfo.setUser_leve(balanceModel.getData().getUser_lv());
					} else {
						userInfo.setUser_leve("");
					}

					if (!Utils.isEmpty(balanceModel.getData().getPhone())) {
						userInfo.setPhone(balanceModel.getData().getPhone());
					} else {
						userInfo.setPhone("");
					}
					if (!Utils.isEmpty(balanceModel.getData().getUser_real())) {
						userInfo.setUser_real(balanceModel.getData().getUser_real());
					} else {
						userInfo.setUser_real("");
					}

				} else if (customModel.getCode().equals("10001")) {
					// Code "10001" signs the user out: it shows the server message, logs out of
					// RongIM, clears userInfo, finishes every registered activity and then opens
					// LoginActivity.
					showToast(customModel.getMsg());
					RongIM.getInstance().logout();
					userInfo.cleanUserinfo();
					ActivityPageManager.getInstance().finishAllActivity();
					Intent intent = new Intent(CenterInfoActivity.this, LoginActivity.class);
					CenterInfoActivity.this.startActivity(intent);

				} else {
					showToast(customModel.getMsg());
				}
				break;
			// Only money_balance and money_integral are refreshed here; the rest of the screen and
			// userInfo are left as they were.
			case 2:
				loadingWindow.cancel();
				String json2 = (String) msg.obj;
				Type type3 = new TypeToken<CustomModel>() {
				}.getType();
				Type type4 = new TypeToken<BalanceModel>() {
				}.getType();
				CustomModel customModel2 = gson.fromJson(json2, type3);
				if (customModel2.getCode().equals("20000")) {
					BalanceModel balanceModel2 = gson.fromJson(json2, type4);
					my_monery.setText(balanceModel2.getData().getMoney_balance());
					my_integral.setText(balanceModel2.getData().getMoney_integral());

				} else {
					showToast(customModel2.getMsg());
				}
				break;
			// Reply to requestSignMaster. On "20000" the branch follows state_sf; on "10000" the
			// account-ban dialog is shown instead.
			case 3:
				loadingWindow.cancel();
				String json3 = (String) msg.obj;
				Type type5 = new TypeToken<UserStateModel>() {
				}.getType();
				UserStateModel userStateModel = gson.fromJson(json3, type5);
				if (userStateModel.getCode().equals("20000")) {

					// state_sf "1" caches worker = "1" and opens MasterauthedActivity. "0" opens
					// MasterAuthActivity with reject "0". "2" shows only the server message. Any
					// other value opens MasterAuthActivity with reject "3".
					if (userStateModel.getData().getState_sf().equals("1")) {
						userInfo.setWorker("1");
						Intent intent = new Intent(mContext, MasterauthedActivity.class);
						startActivity(intent);

					} else if (userStateModel.getData().getState_sf().equals("0")) {

						Intent intent = new Intent(mContext, MasterAuthActivity.class);
						intent.putExtra("reject", "0");
						startActivity(intent);

					} else if (userStateModel.getData().getState_sf().equals("2")) {
						showToast(userStateModel.getMsg());

					} else {

						Intent intent = new Intent(mContext, MasterAuthActivity.class);
						intent.putExtra("reject", "3");
						startActivity(intent);
					}

				} else if (userStateModel.getCode().equals("10000")) {

					// On code "10000" the same JSON is parsed again as ResponseFh to read the ban
					// type, end time and reason for CloseTip.
					ResponseFh sqsy = gson.fromJson(json3, new TypeToken<ResponseFh>() {
					}.getType());
					CloseTip(sqsy.getData().getUser_user(), sqsy.getData().getTime_user(),
							sqsy.getData().getUser_user_con());
				} else {
					showToast(userStateModel.getMsg());
				}
				break;
			case 4:
				loadingWindow.cancel();
				String json4 = (String) msg.obj;
				Type type6 = new TypeToken<UserStateModel>() {
				}.getType();
				UserStateModel userStateModel2 = gson.fromJson(json4, type6);
				if (userStateModel2.getCode().equals("20000")) {

					// state_shop "1" caches user_shop = "1" and opens UserShopActivity. "0" opens
					// BussinessInActivity with type "1", and "3" opens it with type "2". "2" shows
					// the server message. Any other value shows the "shop has been taken down"
					// toast.
					if (userStateModel2.getData().getState_shop().equals("1")) {
						userInfo.setUser_shop("1");
						Intent intent = new Intent(mContext, UserShopActivity.class);
						startActivity(intent);

					} else if (userStateModel2.getData().getState_shop().equals("0")) {

						Intent intent = new Intent(mContext, BussinessInActivity.class);
						intent.putExtra("type", "1");
						startActivity(intent);

					} else if (userStateModel2.getData().getState_shop().equals("2")) {
						showToast(userStateModel2.getMsg());
					} else if (userStateModel2.getData().getState_shop().equals("3")) {

						Intent intent = new Intent(mContext, BussinessInActivity.class);
						intent.putExtra("type", "2");
						startActivity(intent);
					} else {
						ToastUtils.showToast(CenterInfoActivity.this, "店铺已被下架，如有疑问请联系客服！");

					}

				} else if (userStateModel2.getCode().equals("10000")) {

					// Same ban handling as the master-state reply: ResponseFh fields are passed to
					// CloseTip.
					ResponseFh sqsy1 = gson.fromJson(json4, new TypeToken<ResponseFh>() {
					}.getType());
					CloseTip(sqsy1.getData().getUser_user(), sqsy1.getData().getTime_user(),
							sqsy1.getData().getUser_user_con());
				} else {
					showToast(userStateModel2.getMsg());
				}
				break;
			}
		}
	};

	/**
	 * 用户师傅状态
	 *
	 * @param type 1师傅
	 * @throws UnsupportedEncodingException
	 */
	public void requestSignMaster(String uid, String type) throws UnsupportedEncodingException {
		// Asks user/user_state about one account; the type argument, "1" here, picks which state
		// the server reports. The reply is handled under what == 3.
		AjaxParams params = new AjaxParams();
		RequestSignMasterModel requestSignMasterModel = new RequestSignMasterModel();
		requestSignMasterModel.setUid(uid);
		requestSignMasterModel.setType(type);
		params.put("param", RC4Util.encryRC4String(gson.toJson(requestSignMasterModel), "10241024", "utf-8"));
		wh.post(Constants.getUrl() + "user/user_state", params, new AjaxCallBack<String>() {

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
				// Code 3 sends this reply to the master-state branch of the Handler, even though
				// requestShopMaster posts to the same URL.
				msg.what = 3;
				msg.obj = t;
				handle.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingWindow.cancel();
				// The loading window is always closed, but the network toast only appears when
				// errorNo is 0; other error numbers fail silently.
				if (errorNo == 0) {
					showToast("网络异常，请检查网络");
				}
			}

		});
	}

	/**
	 * 用户店铺状态
	 *
	 * @param type 2店铺
	 * @throws UnsupportedEncodingException
	 */
	public void requestShopMaster(String uid, String type) throws UnsupportedEncodingException {
		// Same request and error handling as requestSignMaster, but sent with type "2", and the
		// reply is routed under what == 4 to the shop-state branch.
		AjaxParams params = new AjaxParams();
		RequestSignMasterModel requestSignMasterModel = new RequestSignMasterModel();
		requestSignMasterModel.setUid(uid);
		requestSignMasterModel.setType(type);
		params.put("param", RC4Util.encryRC4String(gson.toJson(requestSignMasterModel), "10241024", "utf-8"));
		wh.post(Constants.getUrl() + "user/user_state", params, new AjaxCallBack<String>() {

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
				msg.what = 4;
				msg.obj = t;
				handle.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingWindow.cancel();
				if (errorNo == 0) {
					showToast("网络异常，请检查网络");
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Plain tiles just start their activity. The order tiles share AllOrderListActivity and
		// differ only in the "id" extra: 0 for dll_order, 1 for dfk, 3 for ywc and 4 for yqx.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right://设置
			// An empty token sends the user to LoginActivity instead of the settings page.
			if (Utils.isEmpty(userInfo.getToken())){
				startActivity(new Intent(this,LoginActivity.class));
			}else {
				startActivity(new Intent(this, AppSettingActivity.class));
			}

			break;
		case R.id.my_info:
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.level_btn:
			startActivity(new Intent(this, MyLevelActivity.class));
			break;
		case R.id.my_purse:
			startActivity(new Intent(this, MyPurseActivity.class));
			break;
		case R.id.click_ye:
			startActivity(new Intent(this, MyIntegralActivity.class));
			break;
		case R.id.zh_tv:
			startActivity(new Intent(this, MyBalanceActivity.class));
			break;
		case R.id.center_withdrawal:
			startActivity(new Intent(this, MyWithdrawalActivity.class));
			break;
		case R.id.center_sign:
			startActivity(new Intent(this, SignCalendarActivity.class));
			break;
		case R.id.my_popularize:
			startActivity(new Intent(mContext, MyPopularizeActivity.class));
			break;
		case R.id.dll_order:
			Intent intent = new Intent(mContext, AllOrderListActivity.class);
			intent.putExtra("id", 0);
			startActivity(intent);
			break;
		case R.id.dfk:
			Intent intent2 = new Intent(mContext, AllOrderListActivity.class);
			intent2.putExtra("id", 1);
			startActivity(intent2);
			break;
		case R.id.ywc:
			Intent intent3 = new Intent(mContext, AllOrderListActivity.class);
			intent3.putExtra("id", 3);
			startActivity(intent3);

			break;
		case R.id.yqx:
			Intent intent31 = new Intent(mContext, AllOrderListActivity.class);
			intent31.putExtra("id", 4);
			startActivity(intent31);

			break;
		
		case R.id.master_auth:
			// Master sign-up depends on the cached shop state. "0", "3" or "4" shows the loading
			// window and requests the master state. "1" and "2" give a toast. Any other value,
			// including "", does nothing. Example: user_shop "3" calls requestSignMaster(uid,
			// "1"); a reply with state_sf "0" then opens MasterAuthActivity with reject "0".
			if (userInfo.getUser_shop().equals("0") || userInfo.getUser_shop().equals("3")
					|| userInfo.getUser_shop().equals("4")) {
				try {
					loadingWindow.show();
					requestSignMaster(userInfo.getUser_id(), "1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (userInfo.getUser_shop().equals("1")) {
				ToastUtils.showToast(CenterInfoActivity.this, "已经成为店主，无法注册师傅！");
			} else if (userInfo.getUser_shop().equals("2")) {
				ToastUtils.showToast(CenterInfoActivity.this, "店铺审核中，无法注册师傅！");
			}
			break;
		case R.id.business_in:
			// This mirrors the master tile but checks the cached worker state: "0", "3" or "4"
			// requests the shop state with type "2". "1" and "2" show a toast, and any other value
			// is ignored.
			if (userInfo.getWorker().equals("0") || userInfo.getWorker().equals("3")
					|| userInfo.getWorker().equals("4")) {
				try {
					loadingWindow.show();
					requestShopMaster(userInfo.getUser_id(), "2");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (userInfo.getWorker().equals("1")) {
				ToastUtils.showToast(CenterInfoActivity.this, "已经成为师傅，无法注册店铺！");

			} else if (userInfo.getWorker().equals("2")) {
				ToastUtils.showToast(CenterInfoActivity.this, "师傅审核中，无法注册店铺！");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the profile every time the screen comes to the front, so changes made in pages
	 * opened from here show up on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Shows a two-step ban notice: a CloseWindow with the ban type and end time, and from its
	 * detail button a TipWindow with the reason. The why parameter is captured by the inner
	 * listener.
	 */
	private void CloseTip(String data, String endTime, String why) {
		// getIdentifier looks the dialog style up by name at run time and returns 0 if no style
		// with that name exists in this package.
		int style = getResources().getIdentifier("MyDialog1", "style", getPackageName());
		final CloseWindow alertWindow = new CloseWindow(CenterInfoActivity.this, style);
		// A ban type of "永久" replaces the end time with a fixed "permanent ban, contact support"
		// message; other types show endTime unchanged.
		if (data.equals("永久")) {
			endTime = "永久封号，请联系客服解封！";
		}
		alertWindow.showDialog(data, endTime);
		// The first dialog is dismissed before the detail dialog is built, so only one of the two
		// is on screen at a time. Both TipWindow buttons only dismiss it.
		alertWindow.getDetail().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertWindow.dismiss();
				int style = getResources().getIdentifier("MyDialog", "style", getPackageName());
				final TipWindow tipWindow = new TipWindow(CenterInfoActivity.this, style);
				tipWindow.showDialog("封号详情", why);
				tipWindow.getCancelBtn().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tipWindow.dismiss();
					}
				});
				tipWindow.getSureBtn().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tipWindow.dismiss();
					}
				});

			}
		});

	}
}
