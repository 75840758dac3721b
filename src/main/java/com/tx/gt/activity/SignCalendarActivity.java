/*
 * Shows the current user's monthly sign-in calendar, lets them sign in for today, shows their
 * master status, and shares a web page to a WeChat chat. onResume calls requestSign, whose reply
 * (message 0) marks the signed days and sets the sign button. Unless the user is already recorded
 * as a worker, that reply then triggers requestSignMaster, whose reply (message 1) sets the master
 * button's text and string tag. Signing in, from the button or by tapping today's cell, posts
 * requestSignToday, whose reply is message 2. Every success callback passes the raw JSON string to
 * the handler, which parses it and updates views, and the master button's tag carries state from
 * the handler to onClick.
 */
package com.tx.gt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestSignMasterModel;
import com.tx.gt.requestmodel.RequestSignModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.responsemodel.SignInfoModel;
import com.tx.gt.responsemodel.UserStateModel;
import com.tx.gt.signcalendar.SignCalendar;
import com.tx.gt.signcalendar.SignCalendar.OnCalendarClickListener;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;
import com.tx.gt.util.Utils;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignCalendarActivity extends BaseActivity implements OnClickListener{
	/**
	 * Today's date as yyyy-MM-dd, taken once in initView and appended to the calendar marks after
	 * a successful sign-in.
	 */
	private String date;
	/**
	 * Zero-based month from Calendar, so every displayed or formatted month adds 1.
	 */
	private int month;
	private int year;
	private LinearLayout left;
	private TextView title;
	private TextView sign_widget_sign;
	private TextView sign_widget_master;
	private TextView sign_widget_fx;
	private LinearLayout share_btn;
	private SignCalendar calendar;
	private TextView mt_tv, tv_sign_year_month;
	private LinearLayout load_layout_fail;
	/**
	 * Latest sign-info reply; message 1 reads its order count, so it must already hold data from
	 * message 0.
	 */
	private SignInfoModel siModel;
	private LinearLayout load_layout;
	/**
	 * Points per sign-in from the latest sign-info reply, reused in the reward text after signing.
	 */
	private String jf;
	private RelativeLayout rlGetGiftData;
	private TextView tvGetSunValue;
	private RelativeLayout rlQuedingBtn;
	private ImageView ivSunBg;
	private ImageView ivSun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_new_activity);
		ActivityPageManager.getInstance().addActivity(this);
		siModel = new SignInfoModel();
		initView();
		initListener();
	}
	/**
	 * Dates passed to the calendar as marks; rebuilt from scratch on each sign-info reply and
	 * appended to on sign-in success.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Created while the activity is constructed, so messages sent from the network callbacks are
	 * handled on the main looper, where views may be changed.
	 */
	Handler handle = new Handler(){
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				String ss0= (String)msg.obj;
				Type type0 = new TypeToken<CustomModel>(){}.getType();
				Type type01 = new TypeToken<SignInfoModel>(){}.getType();
				// Parsed first as CustomModel only to read the code, then parsed again as
				// SignInfoModel when the code allows.
				CustomModel rfm= (CustomModel)gson.fromJson(ss0.toString(), type0);
				if(rfm.getCode().equals("20000")){
				  siModel = (SignInfoModel)gson.fromJson(ss0.toString(), type01);
				   // Server days are day-of-month numbers, one number or several joined by commas.
				   String day = siModel.getData().getDay();
				   list.clear();
				   String [] days;
				   if(day.contains(",")){//判断是否存在该字符
					   days = day.split(",");
					   for(int i=0;i<days.length;i++){
						   // Each day is zero-padded to match yyyy-MM-dd; e.g. year 2024, month 2
						   // (March) and day "5" give "2024-03-05", while month 10 and day "15"
						   // give "2024-11-15". A non-numeric entry makes parseInt throw
						   // NumberFormatException.
						   if(Integer.parseInt(days[i])<10){
							   if(month+1<10){
								   list.add(year+"-0"+(month+1)+"-0"+days[i]);   
							   }else{
								   list.add(year+"-"+(month+1)+"-0"+days[i]);
							   }
					   }else{
						   if(month+1<10){
							   list.add(year+"-0"+(month+1)+"-"+days[i]);   
						   }else{
							   list.add(year+"-"+(month+1)+"-"+days[i]);
						   }
					   }
				   }
			   }else{
				   // Same padding for a single day without commas, e.g. "9" in January 2024 gives
				   // "2024-01-09".
				   if(Integer.parseInt(day)<10){
					   if(month+1<10){
						   list.add(year+"-0"+(month+1)+"-0"+day);   
					   }else{
						   list.add(year+"-"+(month+1)+"-0"+day);
					   }
				   }else{
					   if(month+1<10){
						   list.add(year+"-0"+(month+1)+"-"+day);   
					   }else{
						   list.add(year+"-"+(month+1)+"-"+day);
					   }
				   }
				   
			   }
			   calendar.addMarks(list,0);
			   jf=siModel.getData().getNum_points();
			   mt_tv.setText("每天签到可以获取"+jf+"积分哦");
			   // isSign 1 greys out the button and stores user_sign "1", which the calendar tap
			   // listener checks before it allows another sign-in.
			   if(siModel.getData().getIsSign()==1){
				   sign_widget_sign.setText("已签到");
				   sign_widget_sign.setBackgroundResource(R.drawable.sign_gray);
				   sign_widget_sign.setClickable(false);
				   userInfo.setUser_sign("1");
			   }else{
				   sign_widget_sign.setText("签 到");
				   sign_widget_sign.setBackgroundResource(R.drawable.login);
				   sign_widget_sign.setClickable(true);
				   userInfo.setUser_sign("0");
			   }
			   if(siModel.getData().getSign_share().equals("1")){
				   sign_widget_fx.setText("已完成");
			   }
			   // A known worker gets tag "20000" straight away and the loading views are hidden
			   // here; otherwise they stay until the status reply (message 1) hides them.
			   if(userInfo.getWorker().equals("1")){
				   sign_widget_master.setTag("20000");
				   sign_widget_master.setText("已完成"+siModel.getData().getNum_order()+"单");
				   load_layout.setVisibility(View.GONE);
				   load_layout_fail.setVisibility(View.GONE);
			   }else{
				try {
					requestSignMaster(userInfo.getUser_id(),"1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			   }
				}else if(rfm.getCode().equals("0")){//还没签到
					   // In this branch no marks are added; the reply is still read for the points
					   // text, and the master status is requested as well.
					   siModel = (SignInfoModel)gson.fromJson(ss0.toString(), type01);
					   sign_widget_sign.setText("签 到");
					   sign_widget_sign.setClickable(true);
					   sign_widget_sign.setBackgroundResource(R.drawable.login);
						jf=siModel.getData().getNum_points();
					   mt_tv.setText("每天签到可以获取"+jf+"积分哦");
					   userInfo.setUser_sign("0");
					   try {
						requestSignMaster(userInfo.getUser_id(),"1");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else{
					// Any other code shows the failure view, which retries through onClick when
					// tapped.
					load_layout.setVisibility(View.GONE);
					load_layout_fail.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				// Status reply: codes "20000" and "0" map state_sf to a button tag that onClick
				// dispatches on: "0" gives "20100", "1" gives "20000", "2" gives "30004", anything
				// else gives "20101" plus a toast. With other codes the button is left unchanged.
				load_layout.setVisibility(View.GONE);
				load_layout_fail.setVisibility(View.GONE);
				String ss1= (String)msg.obj;
				Type type2 = new TypeToken<UserStateModel>(){}.getType();
				UserStateModel usm= (UserStateModel)gson.fromJson(ss1.toString(), type2);
				if(usm.getCode().equals("20000") || usm.getCode().equals("0")){
					if(usm.getData().getState_sf().equals("0")){
						sign_widget_master.setTag("20100");
						sign_widget_master.setText("师傅认证");
						userInfo.setWorker("0");
					}else if(usm.getData().getState_sf().equals("1")){
						sign_widget_master.setTag("20000");
						// Order count comes from siModel of the earlier sign-info reply, since
						// this request is only sent from message 0.
						sign_widget_master.setText("已完成"+siModel.getData().getNum_order()+"单");
						userInfo.setWorker("1");
					}else if(usm.getData().getState_sf().equals("2")){
						sign_widget_master.setTag("30004");
						sign_widget_master.setText("审核中");
						userInfo.setWorker("0");
					}else{
						showToast(usm.getMsg());
						sign_widget_master.setText("师傅认证");
						sign_widget_master.setTag("20101");
						userInfo.setWorker("0");
					}
				}
				break;
			case 2:
				// Sign-in reply: loadingWindow is dismissed before parsing, whatever the outcome.
				loadingWindow.cancel();
				String s2 = (String)msg.obj;
				Log.e("miki", s2);
				Type type3 = new TypeToken<CustomModel>(){}.getType();
				CustomModel rfm1= (CustomModel)gson.fromJson(s2.toString(), type3);
				if(rfm1.getCode().equals("20000")){
                   userInfo.setUser_sign("1");
				   // Success shows the reward overlay with a linearly rotating background and adds
				   // today's date to the marks; the overlay stays until rl_queding_btn is tapped.
				   rlGetGiftData.setVisibility(View.VISIBLE);
				   sign_widget_sign.setText("已签到");
				   sign_widget_sign.setBackgroundResource(R.drawable.sign_gray);
				   sign_widget_sign.setClickable(false);
				   ivSun.setImageResource(R.drawable.i8live_sun);
				   tvGetSunValue.setText("恭喜获得"+jf+"积分！");
				   Animation rotateAnimation  = AnimationUtils.loadAnimation(
						   getApplicationContext(), R.anim.rotate_anim_online_gift);
				   rotateAnimation.setInterpolator(new LinearInterpolator());
				   ivSunBg.startAnimation(rotateAnimation);
				   // The whole list, old days plus today, is passed to the calendar again.
				   list.add(date);
				   calendar.addMarks(list,0);
				}else if(rfm1.getCode().equals("10000")){
						// Code "10000" is reparsed as ResponseFh, and its user, time and reason
						// fields feed the ban dialog in CloseTip.
						ResponseFh responseAccount = gson.fromJson(s2.toString(),
								new TypeToken<ResponseFh>(){}.getType());
						CloseTip(responseAccount.getData().getUser_user(), 
								responseAccount.getData().getTime_user(),
								responseAccount.getData().getUser_user_con());
				}else{
					showToast(rfm1.getMsg());
				}
			
				break;
			default:
				break;
			}
		};
	};
     
	private void initView(){
		left=(LinearLayout)findViewById(R.id.left);
		title=(TextView)findViewById(R.id.tv_title);
		title.setText("我的签到");
		load_layout=(LinearLayout)findViewById(R.id.view_loading);
		load_layout_fail=(LinearLayout)findViewById(R.id.view_load_fail);
		month = Calendar.getInstance().get(Calendar.MONTH);//下标从0开始，所以0表示一月
		year = Calendar.getInstance().get(Calendar.YEAR);
		sign_widget_sign=(TextView)findViewById(R.id.sign_widget_sign);
		mt_tv=(TextView)findViewById(R.id.mt_tv);
		sign_widget_master=(TextView)findViewById(R.id.sign_widget_master);
		sign_widget_fx=(TextView)findViewById(R.id.sign_widget_fx);
		share_btn=(LinearLayout)findViewById(R.id.share_btn);
		// Same pattern as the calendar tap check, so the appended mark matches the calendar's own
		// date strings.
		date = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis()));
		calendar = (SignCalendar) findViewById(R.id.sc_main);
		tv_sign_year_month=(TextView)findViewById(R.id.tv_sign_year_month);
		rlGetGiftData = (RelativeLayout) findViewById(R.id.rl_get_gift_view);
		tvGetSunValue = (TextView) findViewById(R.id.tv_text_one);
		ivSun = (ImageView) findViewById(R.id.iv_sun);
		ivSunBg = (ImageView) findViewById(R.id.iv_sun_bg);
		rlQuedingBtn = (RelativeLayout) findViewById(R.id.rl_queding_btn);
		
		// Header shows the one-based month, e.g. MONTH 0 in 2024 shows 2024年1月.
		tv_sign_year_month.setText(year+"年"+(month+1)+"月");
	}
	/**
	 * Wraps the checked encoding exception in a RuntimeException; runs from onResume, so sign info
	 * is fetched again each time the activity comes to the front.
	 */
	private void initData(){
		try {
			requestSign();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
    
	private void initListener(){
		left.setOnClickListener(this);
		rlQuedingBtn.setOnClickListener(this);
		load_layout_fail.setOnClickListener(this);
		sign_widget_sign.setOnClickListener(this);
		sign_widget_master.setOnClickListener(this);
		sign_widget_fx.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		// A tap signs in only when user_sign is not "1" and the tapped cell's dateFormat equals
		// today's date formatted as yyyy-MM-dd; any other cell gets a "today only" toast.
		calendar.setOnCalendarClickListener(new OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				if(userInfo.getUser_sign().equals("1")){
					ToastUtils.showToast(SignCalendarActivity.this, "今日已签到过，请明天再来！");
				}else{
					if(dateFormat.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))){
						try {
							requestSignToday();
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
					}else{
						ToastUtils.showToast(SignCalendarActivity.this,"只能当日签到！");
					}
				}

			}
		});
	}
	/**
	 * Posts the user id to user/getSign and hands the reply to the handler as message 0. On
	 * failure the loading view is hidden, and the failure view is shown only when errorNo is 0.
	 */
	public void requestSign() throws UnsupportedEncodingException {
		AjaxParams params = new AjaxParams();
		RequestSignModel smodel = new RequestSignModel();
		smodel.setUid(userInfo.getUser_id());
		// The request model is turned into JSON and encrypted into the single "param" field;
		// encryption declares UnsupportedEncodingException, which callers must handle.
		params.put("param", RC4Util.encryRC4String(gson.toJson(smodel), "YOUR_RC4_KEY", "utf-8"));
		wh.post(Constants.getUrl()+"user/getSign", params, new AjaxCallBack<String>() {
			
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
				msg.what=0;
				msg.obj = t;
				handle.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				load_layout.setVisibility(View.GONE);
				if(errorNo==0){
					load_layout_fail.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	/**
	 * Posts only the user id (type stays unset) to user/setSign; the reply becomes message 2. On
	 * failure loadingWindow is dismissed and, when errorNo is 0, the failure view is shown.
	 */
	public void requestSignToday() throws UnsupportedEncodingException {
		AjaxParams params = new AjaxParams();
		RequestSignMasterModel smodel = new RequestSignMasterModel();
		smodel.setUid(userInfo.getUser_id());
		params.put("param", RC4Util.encryRC4String(gson.toJson(smodel), "YOUR_RC4_KEY", "utf-8"));
		wh.post(Constants.getUrl()+"user/setSign", params, new AjaxCallBack<String>() {
			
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
				msg.what=2;
				msg.obj = t;
				handle.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				loadingWindow.cancel();
				if(errorNo==0){
					load_layout_fail.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	/**
	 * Refetching here means that after returning from an auth or order screen, the marks, sign
	 * button and master status are rebuilt from fresh replies.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	/**
	 * Asks user/user_state for the user's master status; the only call in this class passes type
	 * "1". The reply becomes message 1, and failures are handled as in requestSign.
	 */
	public void requestSignMaster(String uid,String type) throws UnsupportedEncodingException {
		AjaxParams params = new AjaxParams();
		RequestSignMasterModel smodel = new RequestSignMasterModel();
		smodel.setUid(uid);
		smodel.setType(type);
		params.put("param", RC4Util.encryRC4String(gson.toJson(smodel), "YOUR_RC4_KEY", "utf-8"));
		wh.post(Constants.getUrl()+"user/user_state", params, new AjaxCallBack<String>() {
			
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
				msg.what=1;
				msg.obj = t;
				handle.sendMessage(msg);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				load_layout.setVisibility(View.GONE);
				if(errorNo==0){
					load_layout_fail.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	/**
	 * Shows the ban dialog: a user value of "永久" gets a fixed contact message instead of the time.
	 * Its detail button closes it and opens a tip dialog with the reason, whose two buttons only
	 * dismiss. Dialog styles are looked up by name at runtime, and getIdentifier returns 0 when a
	 * name is missing.
	 */
	private void CloseTip(final String user,String time,final String why){
		final CloseWindow ncwindow = new CloseWindow(this,getResources().getIdentifier("MyDialog1", "style", getPackageName()));
		if (user.equals("永久")) {
			ncwindow.showDialog(user,"永久封号，请联系客服解封！");
		}else{
			ncwindow.showDialog(user,time);
			}
		ncwindow.getDetail().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				ncwindow.dismiss();
				final TipWindow nwindow = new TipWindow(SignCalendarActivity.this,getResources().getIdentifier("MyDialog", "style", getPackageName()));
				nwindow.showDialog("封号详情",why);
				nwindow.getCancelBtn().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						nwindow.dismiss();
					}});
				nwindow.getSureBtn().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						nwindow.dismiss();
					}});
			}});
	}

	@Override
	public void onClick(View v) {
		// Dispatch for all views registered in initListener; calendar cell taps go through their
		// own listener instead.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.sign_widget_sign:
			try {
				requestSignToday();
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			break;
		// Hides the reward overlay opened by a successful sign-in.
		case R.id.rl_queding_btn:
			rlGetGiftData.setVisibility(View.GONE);
			break;
		case R.id.view_load_fail:
			try {
				// Retry: shows the loading view again before refetching, so the two views never
				// show at once.
				load_layout.setVisibility(View.VISIBLE);
				load_layout_fail.setVisibility(View.GONE);
				requestSign();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		case R.id.sign_widget_fx:
			// The share is first reported to the server through getJf, whose reply is not read,
			// and then sent to the chat session.
			getJf();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://h5.shareportal.example/user_share";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "工团APP";
			msg.description = "工团 解决生活小困难\n民生类 快捷服务平台";
			Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.pay_jifen);
			// The decoded resource is scaled to 150x150 and then recycled; only the scaled copy is
			// converted to thumbnail bytes.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
			thumb.recycle();
			msg.thumbData = Utils.WXbmpToByteArray(thumbBmp, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Unique transaction id, so each share request can be told apart from earlier ones.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession; // 对话
			WelcomeActivity.api.sendReq(req);
			break;
		case R.id.sign_widget_master:
			// Dispatches on the tag set by the status reply. "20000" marks the global user as a
			// worker, opens the order screen and closes this one; other tags lead to real-name
			// auth, master auth or a toast.
			if("20000".equals(sign_widget_master.getTag())){
				WelcomeActivity.GTuserInfo.setWorker("1");
				Intent intent1 = new Intent(SignCalendarActivity.this,OrderAvActivity.class);
				startActivity(intent1);
				finish();
			}else if("21000".equals(sign_widget_master.getTag())){
				showToast("申请正在审核中");
			}else if("30003".equals(sign_widget_master.getTag())){
				final TipWindow nwindow = new TipWindow(this,getResources().getIdentifier("MyDialog", "style", getPackageName()));
				nwindow.showDialog("温馨提示","认证师傅前,请先实名认证！");
				nwindow.getCancelBtn().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						nwindow.dismiss();
					}});
				nwindow.getSureBtn().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						nwindow.dismiss();
						Intent intent=new Intent(SignCalendarActivity.this,AccountRealAuthActivity.class);
						intent.putExtra("reject", "0");
						startActivity(intent);
					}});
			}else if("20100".equals(sign_widget_master.getTag()) || sign_widget_master.getTag()==null){
				if(userInfo.getUser_shop().equals("1")){
					ToastUtils.showToast(SignCalendarActivity.this, "已经成为店主，无法注册师傅！");
					return;
				}
				if(userInfo.getUser_shop().equals("2")){
					ToastUtils.showToast(SignCalendarActivity.this, "店铺审核中，无法注册师傅！");
					return;
				}
				final TipWindow nwindow = new TipWindow(this,getResources().getIdentifier("MyDialog", "style", getPackageName()));
				nwindow.showDialog("温馨提示","请先认证师傅！");
				nwindow.getCancelBtn().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						nwindow.dismiss();
					}});
				nwindow.getSureBtn().setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						nwindow.dismiss();
						Intent intent=new Intent(SignCalendarActivity.this,MasterAuthActivity.class);
						intent.putExtra("reject", "0");
						startActivity(intent);
					}});
			}else if(sign_widget_master.getTag().equals("20101")){
				Intent intent=new Intent(SignCalendarActivity.this,MasterAuthActivity.class);
				intent.putExtra("reject", "0");
				startActivity(intent);
			}else if(sign_widget_master.getTag().equals("30004")){
				showToast("师傅审核中，请耐心等待！");
			}else if(sign_widget_master.getTag().equals("30005")){
				showToast("请先完成实名认证");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns type followed by the current millisecond clock, e.g. "webpage" plus the millisecond
	 * value; a null type gives the clock value alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/**
	 * Posts the user id to user/user_fx with its own Gson instance; the callbacks only call super,
	 * so the reply is ignored, and an encoding failure is only logged.
	 */
	private void getJf() {
		RequestSignModel r = new RequestSignModel();
		
		try {
			r.setUid(userInfo.getUser_id());
			Gson g = new Gson();
			AjaxParams params = new AjaxParams();

			params.put("param", RC4Util.encryRC4String(g.toJson(r),"YOUR_RC4_KEY", "utf-8"));
			wh.post(Constants.getUrl() +"user/user_fx", params,
				new AjaxCallBack<String>() {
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
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

				});
		} catch (UnsupportedEncodingException e) {
			Log.e("miki", e.getMessage());
		}
}
}
