/*
 * Shows one repair order and turns its bottom button into the next step for the signed-in user.
 * onCreate reads the "oid" and "uid" extras, then initData calls requestDetailInfo. Each request
 * serialises a small model with the inherited gson, encrypts it with RC4Util into a single "param"
 * field and posts it with wh. Most responses are passed as raw JSON to the Handler, and msg.what
 * picks the parser: 0 for detail, 1 for taking the order, 2 for cancelling, 3 for user state. Case
 * 0 stores the parsed order in om, which every later click reads. The commit button goes through
 * requestSignMaster, then case 3, then goWork, which cancels or takes the order or opens a group
 * chat.
 */
package com.tx.gt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.DetailGridAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.plugin.MyExtensionConfig;
import com.tx.gt.plugin.MyUserExtensionConfig;
import com.tx.gt.requestmodel.FhModel;
import com.tx.gt.requestmodel.RequestOrderDetailModel;
import com.tx.gt.requestmodel.RequestOrderJieModel;
import com.tx.gt.requestmodel.RequestSignMasterModel;
import com.tx.gt.responsemodel.BaseModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.JiedanGroupInfoModel;
import com.tx.gt.responsemodel.OrderDetailModel;
import com.tx.gt.responsemodel.ResponseFh;
import com.tx.gt.responsemodel.UserStateModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.MapUtil;
import com.tx.gt.util.RC4Util;
import com.tx.gt.view.ClassGridView;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;

import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the back area, address row, retry page, right-hand
 * title button and commit button, and onClick tells them apart by view id.
 */
public class OrderDetailActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout left;
	/**
	 * txt holds the error text inside load_layout_fail. commit_btn is a TextView used as the
	 * action button, and onClick reads its displayed text to choose a branch.
	 */
	private TextView txt, tv_title, commit_btn, right_tv;
	/**
	 * load_layout and load_layout_fail are switched as a pair, so at most one of the loading and
	 * error views shows after a request ends.
	 */
	private LinearLayout load_layout, load_layout_fail,addr_linear;
	/**
	 * Holds this activity so the anonymous listeners and callbacks can use it as a Context or an
	 * Activity.
	 */
	private Context mContext;
	private ImageView order_state;// 订单处理状态
	private TextView detail_title, detail_classif, detail_number,
			detail_starttime, detail_address, detail_description;
	private ClassGridView detail_gridview;// 图片详情
	private DetailGridAdapter dAdapter;
	/**
	 * Media items for the grid, filled by Handler case 0. The grid's item listener indexes it by
	 * tapped position, so its order must match what was given to dAdapter.
	 */
	private List<UserViewInfo> stringList = new ArrayList<>();
	private RelativeLayout right_layout;
	/**
	 * Both come from the launching intent. oid is sent to order/order_one. uid is compared with
	 * the signed-in user's id in case 0, case 3 and goWork to choose between the poster's actions
	 * and the taker's actions.
	 */
	private String oid, uid;
	/**
	 * Starts as an empty model and is replaced by Handler case 0. The click paths call
	 * om.getData() without checks, so they depend on a successful detail load.
	 */
	private OrderDetailModel om = new OrderDetailModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initListener because the listeners attach to the views it looks
		// up. initData runs last because its callbacks write into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// Registers this page with the ActivityPageManager singleton.
		ActivityPageManager.getInstance().addActivity(this);
		mContext = this;
		oid=getIntent().getStringExtra("oid");
		uid=getIntent().getStringExtra("uid");
		initView();
		initListener();
		initData();
	}

	/**
	 * Looks up every view once. The adapter is attached here, and Handler case 0 later only calls
	 * setData on it.
	 */
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		left = (LinearLayout) findViewById(R.id.left);
		right_layout = (RelativeLayout) findViewById(R.id.right_layout);
		right_tv = (TextView) findViewById(R.id.right_tv);
		addr_linear = (LinearLayout) findViewById(R.id.address_linear);
		load_layout = (LinearLayout) findViewById(R.id.view_loading);
		load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
		txt = (TextView) findViewById(R.id.txt_neterr);
		order_state = (ImageView) findViewById(R.id.order_state);
		detail_title = (TextView) findViewById(R.id.detail_title);
		detail_classif = (TextView) findViewById(R.id.detail_classif);
		detail_number = (TextView) findViewById(R.id.detail_number);
		detail_starttime = (TextView) findViewById(R.id.detail_starttime);
		detail_address = (TextView) findViewById(R.id.detail_address);
		detail_description = (TextView) findViewById(R.id.detail_description);
		detail_gridview = (ClassGridView) findViewById(R.id.detail_gridview);
		dAdapter = new DetailGridAdapter(this.mContext);
		detail_gridview.setAdapter(dAdapter);
		commit_btn = (TextView) findViewById(R.id.commit_btn);
	}

	public void initListener() {
		left.setOnClickListener(this);
		addr_linear.setOnClickListener(this);
		load_layout_fail.setOnClickListener(this);
		// The listener reads stringList at the tapped position. It relies on case 0 having tagged
		// each item with the order's repair_type.
		detail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items tagged "2" open an image preview. Any other tag is treated as a video and
				// opens VideoActivity with the item's film URL.
				if (stringList.get(position).getImg_or_video().equals("2")) {
					// The whole list is handed over with the tapped index, so the preview starts
					// there and can swipe across every item.
					GPreviewBuilder.from((Activity) mContext)
							.setData(stringList)
							.setCurrentIndex(position)
							.setSingleFling(true)
							.setDrag(true)
							.setType(GPreviewBuilder.IndicatorType.Number)
							.start();
				}else {
					Intent intent=new Intent(mContext,VideoActivity.class);
					intent.putExtra("video_url",stringList.get(position).getFilmUrl());
					startActivity(intent);
				}
			}
		});
		right_layout.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
	}

	/**
	 * Also serves as the retry action for the error view: it shows the spinner, hides the error
	 * and sends the detail request again.
	 */
	public void initData() {
		try {
			load_layout.setVisibility(View.VISIBLE);
			load_layout_fail.setVisibility(View.GONE);
			requestDetailInfo(oid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		// There are three paths: state "5" goes straight to the re-post screen, the "已驳回"
		// (rejected) label offers a re-post prompt, and anything else checks the user's state
		// first.
		case R.id.commit_btn:
			// Copies the order's texts, media string and category fields into ReOrderActivity and
			// closes this page. Its extra keys are the same ones goWork sends for state "5".
			if (om.getData().getRepair_state().equals("5")) {
				Intent i=new Intent(mContext,ReOrderActivity.class);
				i.putExtra("con",om.getData().getRepair_describe());//描述
				i.putExtra("detail",om.getData().getRepair_detailed());//图片
				i.putExtra("title",om.getData().getRepair_title());
				i.putExtra("name",om.getData().getUrl_name());//类别名称
				i.putExtra("two",om.getData().getRepair_major_name());//二级
				i.putExtra("one",om.getData().getRepair_major_id());//一级
				i.putExtra("con_name",om.getData().getCon_name());
				startActivity(i);
				finish();
			}else {
				// Matches the literal label that Handler case 0 sets when type is "2". If that
				// string is changed in case 0, this branch no longer runs.
				if (commit_btn.getText().toString().equals("已驳回")) {
					// The dialog style is looked up by name at runtime through getIdentifier.
					final TipWindow alertWindow = new TipWindow(OrderDetailActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
					alertWindow.showDialog("温馨提示", om.getData().getType_con() + ",是否重新发单?");
					alertWindow.getCancelBtn().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertWindow.dismiss();
						}
					});
					alertWindow.getSureBtn().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertWindow.dismiss();
							try {
								// Only the confirm button sends the re-post request; its response
								// is handled inside requestFh itself.
								requestFh(11);
							} catch (UnsupportedEncodingException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}else {
					// The loading window shown here is cancelled by Handler case 3 or by the
					// request's onFailure. Case 3 then calls goWork for the real action.
					try {
						loadingWindow.show();
						requestSignMaster(userInfo.getUser_id(), "1");
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}
				}
			}


			break;
		// right_layout is only made visible in states "7" and "8". The poster is sent to rating
		// and everyone else to the complaint page, and both close this page.
		case R.id.right_layout:
			if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
				// This intent is resolved by its action string alone. If no activity declares that
				// action, startActivity throws ActivityNotFoundException.
				Intent intent = new Intent("com.gt.order.pingjia");
				intent.putExtra("order_id", om.getData().getRepair_id());
				intent.putExtra("s_head_url", om.getData().getS_head());
				intent.putExtra("s_username", om.getData().getS_nickname());
				startActivity(intent);
				finish();
			} else {
				Intent intent=new Intent(this,OrderComplaintActivity.class);
				intent.putExtra("orderid",om.getData().getRepair_id());
				intent.putExtra("sid",om.getData().getSid());
				startActivity(intent);
				finish();
			}
			break;
		// The error view is clickable, so tapping it reloads the detail.
		case R.id.view_load_fail:
			initData();
			break;
		case R.id.address_linear:
			// Array positions 0, 1 and 2 must stay in step with the cases of the switch below.
			final String[] strings = {"腾讯地图", "高德地图", "百度地图"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择地图");
			builder.setItems(strings, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					switch (i) {
						case 0:
							// Every choice passes the order's latitude, longitude and the address
							// text as shown, which is the plain string behind the coloured span.
							openTencentMap(om.getData().getRepair_latitude(), om.getData().getRepair_longitude(), detail_address.getText().toString());
							break;
						case 1:
							openGaoDeMap(om.getData().getRepair_latitude(), om.getData().getRepair_longitude(), detail_address.getText().toString());
							break;
						case 2:
							openBaiDuMap(om.getData().getRepair_latitude(), om.getData().getRepair_longitude(), detail_address.getText().toString());
							break;
						default:
							break;
					}
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}

	//重新发单
	public void requestFh(int type) throws UnsupportedEncodingException {
		// Sends only the signed-in user's id in FhModel.
		AjaxParams ajaxParams=new AjaxParams();
		FhModel fhModel=new FhModel();
		fhModel.setUid(userInfo.getUser_id());
		ajaxParams.put("param", RC4Util.encryRC4String(gson.toJson(fhModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
		// Unlike the other requests, this one handles its response inside the callback and does
		// not go through handle.
		wh.post(Constants.getUrl()+"login/user_user_fh", ajaxParams,new AjaxCallBack<String>(){

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				Type token = new TypeToken<CustomModel>() {
				}.getType();
				CustomModel customModel = gson.fromJson(s, token);
				// Code "20000" opens PublishOrderActivity and closes this page.
				if (customModel.getCode().equals("20000")) {
					Intent i = new Intent(mContext, PublishOrderActivity.class);
					startActivity(i);
					finish();
				} else {
					Type token1 = new TypeToken<ResponseFh>() {
					}.getType();
					ResponseFh responseFh = gson.fromJson(s, token1);
					// Any other code is assumed to carry ResponseFh data. CloseTip then shows the
					// account-suspension dialog built from it.
					CloseTip(responseFh.getData().getUser_user(), responseFh.getData().getTime_user(), responseFh.getData().getUser_user_con());
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only shows a toast; the page stays as it is.
				ToastUtils.showToast(mContext,"网络异常，请检查网络");
			}
		});
	}

	/**
	 * @param mlat 纬度
	 * @param mlng  经度
	 * @param dname 目的地名称
	 */
	private void openGaoDeMap(double mlat, double mlng, String dname) {
		// Checks through MapUtil that the app is installed before starting navigation. The two
		// zeros and null are passed as they stand, and only the destination comes from the order.
		if (MapUtil.isGdMapInstalled()) {
			MapUtil.openGaoDeNavi(this,0,0, null,mlat,mlng, dname);
		}else {
			// The fully qualified name is needed here: the unqualified ToastUtils in this file is
			// the picture library's class.
			io.rong.imkit.picture.tools.ToastUtils.s(this,"尚未安装高德地图");
		}

	}

	/**
	 * @param mlat 纬度
	 * @param mlng  经度
	 * @param dname 目的地名称
	 */
	private void openBaiDuMap(double mlat, double mlng, String dname){
		// Follows the same install check and call shape as openGaoDeMap.
		if (MapUtil.isBaiduMapInstalled()) {
			MapUtil.openBaiDuNavi(this,0,0, null,mlat,mlng, dname);
		}else {
			io.rong.imkit.picture.tools.ToastUtils.s(this,"尚未安装百度地图");
		}

	}

	/**
	 * @param mlat 纬度
	 * @param mlng  经度
	 * @param dname 目的地名称
	 */
	private void openTencentMap(double mlat, double mlng, String dname){
		// Follows the same install check and call shape as openGaoDeMap.
		if (MapUtil.isTencentMapInstalled()) {
			MapUtil.openTencentMap(this,0,0, null,mlat,mlng, dname);
		}else {
			io.rong.imkit.picture.tools.ToastUtils.s(this,"尚未安装腾讯图");
		}

	}


	// 接单
	public void requestjiedan(final String oid, final String uid) throws UnsupportedEncodingException {
		// Uses the same oid/uid model as cancelOrder but posts to order/order_jie; the response
		// reaches Handler case 1.
		AjaxParams ajaxParams = new AjaxParams();
		RequestOrderJieModel requestOrderJieModel = new RequestOrderJieModel();
		requestOrderJieModel.setOid(oid);
		requestOrderJieModel.setUid(uid);
		ajaxParams.put("param", RC4Util
				.encryRC4String(gson.toJson(requestOrderJieModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
		wh.post(Constants.getUrl() + "order/order_jie", ajaxParams,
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
					public void onSuccess(String s) {
						super.onSuccess(s);
						Log.e("miki",s);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("oid", oid);
						msg.what = 1;
						msg.obj = s;
						// The raw JSON goes out as message 1, whose handler cancels the loading
						// window shown in goWork.
						handle.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On failure it switches to the error page and cancels the loading window,
						// so the user can retry from the error view.
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.VISIBLE);
						txt.setText(strMsg + "网络异常，请点击页面重试");
						loadingWindow.cancel();
						return;
						}
					});

	}

	/**
	 * onClick calls this with type "1". The response goes to Handler case 3, which decides whether
	 * the user may take or cancel the order.
	 */
	public void requestSignMaster(String uid, String type) throws UnsupportedEncodingException {
		AjaxParams ajaxParams = new AjaxParams();
		RequestSignMasterModel model = new RequestSignMasterModel();
		model.setUid(uid);
		model.setType(type);
		//参数RC4加密
		ajaxParams.put("param", RC4Util
				.encryRC4String(gson.toJson(model), "RC4_KEY_PLACEHOLDER", "utf-8"));
		wh.post(Constants.getUrl() + "user/user_state", ajaxParams, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String o) {
				super.onSuccess(o);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = o;
				handle.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Cancels the loading window that onClick showed, then shows the failure message.
				loadingWindow.cancel();
				showToast(strMsg);
			}
		});
	}

	// 取消订单
	public void cancelOrder(final String oid, final String uid) throws UnsupportedEncodingException {
		// Uses the same request model as requestjiedan but posts to order/order_cancel; the
		// response reaches Handler case 2.
		AjaxParams ajaxParams = new AjaxParams();
		RequestOrderJieModel requestOrderJieModel = new RequestOrderJieModel();
		requestOrderJieModel.setOid(oid);
		requestOrderJieModel.setUid(uid);
		ajaxParams.put("param", RC4Util
				.encryRC4String(gson.toJson(requestOrderJieModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
		wh.post(Constants.getUrl() + "order/order_cancel", ajaxParams,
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
					public void onSuccess(String s) {
						super.onSuccess(s);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = s;
						handle.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Closes the loading window that goWork opened before the cancel dialog,
						// then shows the retry page.
						loadingWindow.cancel();
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.VISIBLE);
						txt.setText(strMsg + "网络异常，请点击页面重试");
						return;
					}
				});

	}

	// 获取订单详情
	public void requestDetailInfo(String oid) throws UnsupportedEncodingException {
		// Sends only the order id. The response reaches Handler case 0, which fills every view.
		AjaxParams params = new AjaxParams();
		RequestOrderDetailModel requestOrderDetailModel = new RequestOrderDetailModel();
		requestOrderDetailModel.setId(oid);
		params.put("param", RC4Util.encryRC4String(gson.toJson(requestOrderDetailModel), "RC4_KEY_PLACEHOLDER", "utf-8"));
		wh.post(Constants.getUrl() + "order/order_one", params,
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
						Message msg = new Message();
						msg.what = 0;
						msg.obj = t;
						handle.sendMessage(msg);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Shows the retry page. Tapping it calls initData and repeats this
						// request.
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.VISIBLE);
						txt.setText(strMsg + "网络异常，请点击页面重试");
						return;
					}
				});
	}

	/**
	 * 利用2个常量、平方根、反正切、余弦等计算方法，进行百度至高德的经纬度反查转化。
	 */
	public LatLng baidu_to_gaode(LatLng point) {
		// 圆周率转换常量
		double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
		// 偏移量
		double x = point.longitude - 0.0065, y = point.latitude - 0.006;
		// 求平方根 并且 乘 圆周率转换常量 再乘使用 正弦函数 确定 x轴及y轴 方向系数：使弧形变的非标准化。
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		// 跟上面同理
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		// 获取正式经度纬度 数据
		double lng = z * Math.cos(theta);
		// z is the distance from the shifted origin and theta is the angle, each nudged by a small
		// sine or cosine term. They are turned back into x and y. For example, an input of lat
		// 0.006, lng 0.0065 gives x = y = 0, so z = 0 and the result is (0, 0).
		double lat = z * Math.sin(theta);
		// LatLng takes latitude first, and each coordinate is rounded to six decimals by
		// dataDigit.
		point = new LatLng(dataDigit(6, lat), dataDigit(6, lng));
		return point;
	}

	//保留6位小数
	private double dataDigit(int num, double itemOb) {
		// new BigDecimal(double) keeps the double's exact binary value, which setScale then rounds
		// half-up to six places. For example, 116.3974289 becomes 116.397429. A value that looks
		// like an exact half in decimal may round either way.
		BigDecimal bigDecimal = new BigDecimal(itemOb);
		return bigDecimal.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
	}


	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * builds the activity. Every message carries the raw response JSON in obj.
	 */
	Handler handle = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message message) {
			switch (message.what) {
				case 0:
					// The body is parsed once as CustomModel to check the code. Only on "20000" is
					// it parsed again as OrderDetailModel.
					String jsonString = (String) message.obj;
					Type customToken = new TypeToken<CustomModel>() {
					}.getType();
					Type t = new TypeToken<OrderDetailModel>() {
					}.getType();
					CustomModel customModel = gson.fromJson(jsonString,
							customToken);
					if (customModel.getCode().equals("20000")) {
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.GONE);
						// From this point onward om holds the loaded order that every click
						// handler reads.
						om = gson.fromJson(jsonString, t);
						detail_title.setText(om.getData().getRepair_title());
						detail_classif.setText(om.getData().getCon_name());
						detail_number.setText(om.getData().getRepair_number());
						detail_starttime.setText(om.getData()
								.getRepair_switch_time());
						// The address is coloured and underlined along its full length so it reads
						// as a link. Tapping addr_linear opens the map chooser.
						SpannableString spannableString = new SpannableString(om.getData().getRepair_address());//对TextView显示的文字进行设置
						spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4C9CE7")), 0, om.getData().getRepair_address().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置显示文字的颜色
						spannableString.setSpan(new UnderlineSpan(), 0, om.getData().getRepair_address().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置下划线
						detail_address.setText(spannableString);
						detail_description.setText(om.getData()
								.getRepair_describe());
						// For type "2", repair_detailed is split on commas and each part becomes
						// its own item. For example, "a.jpg,b.jpg" gives two items. Any other type
						// becomes a single video item, with url_cover as the thumbnail and
						// repair_detailed as the film URL.
						if (om.getData().getRepair_type().equals("2")) {
							String[] detail = om.getData().getRepair_detailed().split(",");
							//图片
							for (int i = 0; i < detail.length; i++) {
								UserViewInfo userViewInfo = new UserViewInfo(detail[i]);
								// Copies repair_type onto each item so the grid's listener can
								// tell images from videos.
								userViewInfo.setImg_or_video(om.getData().getRepair_type());
								stringList.add(userViewInfo);
							}
						} else {
							//视频
							UserViewInfo userViewInfo = new UserViewInfo(om.getData().getUrl_cover());
							userViewInfo.setImg_or_video(om.getData().getRepair_type());
							userViewInfo.setFilmUrl(om.getData().getRepair_detailed());
							stringList.add(userViewInfo);
						}
						dAdapter.setData(stringList);
						// Types "0" and "1" take their button label from repair_state, while type
						// "2" gets the fixed rejected label. Other types change nothing.
						if (om.getData().getType().equals("0") || om.getData().getType().equals("1")) {
							// Type "0" gets the dsh badge unless the state is "5", and type "1"
							// always gets ytg.
							if (om.getData().getType().equals("0")) {
								if (!om.getData().getRepair_state().equals("5")) {
									order_state.setBackgroundResource(R.drawable.dsh);
								}
							} else {
								order_state.setBackgroundResource(R.drawable.ytg);
							}
							// In state "1" the button reads "取消" (cancel) when the intent's uid is
							// the signed-in user and "接单" (take order) otherwise. goWork repeats
							// the same uid test to choose the action.
							if (om.getData().getRepair_state().equals("1")) {
								if (uid.equals(userInfo.getUser_id())) {
									commit_btn.setText("取消");
									commit_btn.setEnabled(true);
								} else {
									commit_btn.setText("接单");
									commit_btn.setEnabled(true);
								}
							} else if (om.getData().getRepair_state().equals("2")
									|| om.getData().getRepair_state().equals("4")|| om.getData().getRepair_state().equals("13")) {
								commit_btn.setText("私聊");
								commit_btn.setEnabled(true);
							}else if (om.getData().getRepair_state().equals("3")) {
								commit_btn.setText("联系");
								commit_btn.setEnabled(true);
							}else if (om.getData().getRepair_state().equals("5")) {
								// In state "5" only the order's poster gets an enabled re-post
								// button. Anyone else sees a disabled "已取消" label.
								if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
									commit_btn.setText("重新发单");
									commit_btn.setEnabled(true);
								}else {
									commit_btn.setText("已取消");
									commit_btn.setEnabled(false);
								}
							} else if (om.getData().getRepair_state().equals("6")) {
								commit_btn.setText("联系");
								commit_btn.setEnabled(true);
							} else if (om.getData().getRepair_state().equals("7") || om.getData().getRepair_state().equals("8")) {
								// States "7" and "8" show the right-hand button, labelled "评价"
								// (rate) for the poster and "投诉" (complain) for others. The commit
								// button stays enabled.
								if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
									right_layout.setVisibility(View.VISIBLE);
									right_tv.setText("评价");
								} else {
									right_layout.setVisibility(View.VISIBLE);
									right_tv.setText("投诉");
								}
								commit_btn.setText("已完成");
								commit_btn.setEnabled(true);
							}else if (om.getData().getRepair_state().equals("11")) {
								commit_btn.setText("联系");
								commit_btn.setEnabled(true);
							}


						} else if (om.getData().getType().equals("2")) {
							// The text set here is what onClick compares against to offer a
							// re-post.
							order_state.setBackgroundResource(R.drawable.ybh);
							commit_btn.setText("已驳回");
							commit_btn.setEnabled(true);
						}
					} else {
						// Any code other than "20000" shows the retry page with the server's
						// message in front of the fixed network text.
						load_layout.setVisibility(View.GONE);
						load_layout_fail.setVisibility(View.VISIBLE);
						txt.setText(customModel.getMsg() + "网络异常，请点击页面重试");
					}
					break;
				case 1:
					// The loading window is closed before parsing, so it also closes when the
					// server returns an error code.
					loadingWindow.cancel();
					String jsonString1 = (String) message.obj;
					String order_id = message.getData().getString("oid");
					Type t2 = new TypeToken<JiedanGroupInfoModel>() {
					}.getType();
					Type customToken2 = new TypeToken<CustomModel>() {
					}.getType();
					CustomModel customModel2 = gson.fromJson(jsonString1,
							customToken2);
					// On success it refreshes the IM caches for this user and the other party. It
					// chooses the extension config and group name by whether this user posted the
					// order, then opens the group chat and closes.
					if (customModel2.getCode().equals("20000")) {
						JiedanGroupInfoModel jm = gson.fromJson(jsonString1,
								t2);
						// IM user ids are Constants.getRongTarget() followed by the app's user id;
						// goWork builds them the same way.
						UserInfo user = new UserInfo(Constants.getRongTarget() + userInfo.getUser_id(), userInfo.getUser_nickname(), Uri.parse(userInfo.getUser_headimg()));
						RongUserInfoManager.getInstance().refreshUserInfoCache(user);
						// A null head URL is swapped for an empty string before Uri.parse.
						UserInfo user2 = new UserInfo(Constants.getRongTarget() + jm.getData().getUid(), jm.getData().getNickname(), Uri.parse(jm.getData().getUrl_head() == null ? "" : jm.getData().getUrl_head()));

						RongUserInfoManager.getInstance().refreshUserInfoCache(user2);
						if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
							RongExtensionManager.getInstance().setExtensionConfig(new MyUserExtensionConfig("2"));
							Group group2 = new Group(jm.getData().getQun_h(), om.getData().getJ_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
							RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
						} else {
							RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig("2"));
							Group group2 = new Group(jm.getData().getQun_h(), om.getData().getF_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
							RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
						}
						// State "2" is written as a fixed value because the order has just been
						// taken; goWork writes the loaded state instead.
						TempInfo info=new TempInfo(mContext);
						info.setSid(userInfo.getUser_id());
						info.setUid(jm.getData().getUid());
						info.setOid(om.getData().getRepair_id());
						info.setRepairState("2");
						// Uses the same bundle keys as goWork's chat branches, so the conversation
						// screen gets the same fields either way.
						Bundle bundle = new Bundle();
						bundle.putString("order_state", "2");
						bundle.putString("order_id", om.getData().getRepair_id());
						bundle.putString("my_user_id", om.getData().getS_uid());
						bundle.putString("fd_userid", om.getData().getRepair_user_id());
						bundle.putString("s_username", om.getData().getS_nickname());
						bundle.putString("s_head_url", om.getData().getS_head());
						// The group id is qun_h from the take-order response, not from om.
						RouteUtils.routeToConversationActivity(mContext, Conversation.ConversationType.GROUP, jm.getData().getQun_h(), false, bundle);
						finish();
					} else {
						showToast(customModel2.getMsg());
					}
					break;
				case 2:
					String jsonString2 = (String) message.obj;
					Type t3 = new TypeToken<BaseModel>() {
					}.getType();
					// "20000".equals is written with the constant first, so a missing code takes
					// the error branch instead of throwing.
					BaseModel baseModel = gson.fromJson(jsonString2, t3);
					loadingWindow.cancel();
					if ("20000".equals(baseModel.getCode())) {
						// On success it shows a toast and closes the page.
						io.rong.imkit.picture.tools.ToastUtils.s(mContext, "取消订单成功");
						finish();
					} else {
						showToast(baseModel.getMsg());
					}
					break;
				case 3:
					loadingWindow.cancel();
					String jsonString5 = (String) message.obj;
					Type t5 = new TypeToken<UserStateModel>() {
					}.getType();
					// Code "20000" checks permissions, "10000" shows the suspension dialog, and
					// any other code shows the message.
					UserStateModel userStateModel = gson.fromJson(jsonString5, t5);
					if (userStateModel.getCode().equals("20000")) {
						//用户的状态
						if (uid.equals(userInfo.getUser_id())) {
							goWork();
						} else {
							// state_sf "1" marks the user as a worker before continuing. Values
							// "0" and anything outside "1" and "2" send users whose user_shop is
							// "0" or "3" to MasterAuthActivity, with reject "0" or "3"
							// respectively. Shop values "1" and "2" get toasts, and any other shop
							// value does nothing.
							if (userStateModel.getData().getState_sf().equals("1")) {
								userInfo.setWorker("1");
								goWork();
							} else if (userStateModel.getData().getState_sf().equals("0")) {
								if (userInfo.getUser_shop().equals("0") || userInfo.getUser_shop().equals("3")) {
									Intent intent = new Intent(mContext, MasterAuthActivity.class);
									intent.putExtra("reject", "0");
									startActivity(intent);
								} else if (userInfo.getUser_shop().equals("1")) {
									ToastUtils.showToast(mContext, "店家无法接单！");
								} else if (userInfo.getUser_shop().equals("2")) {
									ToastUtils.showToast(mContext, "店家审核中，无法接单！");
								}
							} else if (userStateModel.getData().getState_sf().equals("2")) {
								showToast(userStateModel.getMsg());
							} else {
								if (userInfo.getUser_shop().equals("0") || userInfo.getUser_shop().equals("3")) {
									Intent intent = new Intent(mContext, MasterAuthActivity.class);
									intent.putExtra("reject", "3");
									startActivity(intent);
								} else if (userInfo.getUser_shop().equals("1")) {
									ToastUtils.showToast(mContext, "店家无法接单！");
								} else if (userInfo.getUser_shop().equals("2")) {
									ToastUtils.showToast(mContext, "店家审核中，无法接单！");
								}
							}
						}

					} else if (userStateModel.getCode().equals("10000")) {
						// The body is parsed again as ResponseFh, the same way requestFh does, to
						// feed CloseTip.
						Type t6 = new TypeToken<ResponseFh>() {
						}.getType();
						ResponseFh responseFh = gson.fromJson(jsonString5, t6);
						CloseTip(responseFh.getData().getUser_user(), responseFh.getData().getTime_user(), responseFh.getData().getUser_user_con());
					} else {
						showToast(userStateModel.getMsg());
					}

					break;
			}
		}
	};

	private void CloseTip(String userUser, String timeUser, final String userUserCon) {
		// Opens a two-step dialog. It shows either the fixed permanent text, when userUser equals
		// "永久", or timeUser. Its detail button opens a second dialog with userUserCon. userUser
		// must not be null.
		final CloseWindow alertWindow = new CloseWindow(OrderDetailActivity.this,getResources().getIdentifier("MyDialog1", "style", getPackageName()));
		alertWindow.showDialog(userUser,userUser.equals("永久")?"永久封号，请联系客服解封！":timeUser);
		alertWindow.getDetail().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertWindow.dismiss();
				// This local alertWindow shadows the outer one, so the two listeners below dismiss
				// only the detail dialog.
				final TipWindow alertWindow = new TipWindow(OrderDetailActivity.this,getResources().getIdentifier("MyDialog", "style", getPackageName()));
				alertWindow.showDialog("封号详情",userUserCon);
				alertWindow.getCancelBtn().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertWindow.dismiss();
					}
				});
				alertWindow.getSureBtn().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertWindow.dismiss();
					}
				});
			}
		});
	}

	private void goWork(){
		// State "1" shows the loading window. The poster gets a cancel confirmation, whose cancel
		// button closes the loading window; everyone else calls requestjiedan at once.
		if (om.getData().getRepair_state().equals("1")) {
			loadingWindow.show();
			try {
				if (uid.equals(userInfo.getUser_id())) {
					final TipWindow alertWindow = new TipWindow(OrderDetailActivity.this, getResources().getIdentifier("MyDialog", "style", getPackageName()));
					alertWindow.showDialog("温馨提示", "是否取消订单？");
					alertWindow.getCancelBtn().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadingWindow.cancel();
							alertWindow.dismiss();
						}
					});
					alertWindow.getSureBtn().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertWindow.dismiss();
							try {
								// The loading window stays open until Handler case 2 or the
								// request's failure callback cancels it.
								cancelOrder(om.getData().getRepair_id(), userInfo.getUser_id());
							} catch (UnsupportedEncodingException e) {
								throw new RuntimeException(e);
							}
						}
					});
				} else {
					requestjiedan(om.getData().getRepair_id(), userInfo.getUser_id());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// States "2", "4", "11" and "13" open the order's group chat. They set the extension
			// config and group name by whether this user posted the order, refresh both users'
			// cache entries, store ids in TempInfo and close this page.
			if (om.getData().getRepair_state().equals("2") || om.getData().getRepair_state().equals("4")|| om.getData().getRepair_state().equals("11")|| om.getData().getRepair_state().equals("13")) {
				if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
					RongExtensionManager.getInstance().setExtensionConfig(new MyUserExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getJ_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				} else {
					RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getF_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				}
				// The poster is cached under f_nickname with u_head, and the s_uid side under
				// j_nickname with s_head. A null head becomes an empty string before Uri.parse.
				UserInfo user2 = new UserInfo(Constants.getRongTarget() + om.getData().getRepair_user_id(), om.getData().getF_nickname(), Uri.parse(om.getData().getU_head() == null ? "" : om.getData().getU_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(user2);
				UserInfo userss = new UserInfo(Constants.getRongTarget() + om.getData().getS_uid(), om.getData().getJ_nickname(), Uri.parse(om.getData().getS_head() == null ? "" : om.getData().getS_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(userss);
				TempInfo info=new TempInfo(mContext);
				info.setOid(om.getData().getRepair_id());
				info.setUid(om.getData().getRepair_user_id());
				info.setSid(om.getData().getS_uid());
				info.setRepairState(om.getData().getRepair_state());
				Bundle bundle = new Bundle();
				bundle.putString("order_state", om.getData().getRepair_state());
				bundle.putString("order_id", om.getData().getRepair_id());
				bundle.putString("my_user_id", om.getData().getS_uid());
				bundle.putString("fd_userid", om.getData().getRepair_user_id());
				bundle.putString("s_username", om.getData().getJ_nickname());
				bundle.putString("s_head_url", om.getData().getS_head());
				// The group id here is om's qun_h, and the bundle carries the loaded repair_state.
				RouteUtils.routeToConversationActivity(mContext, Conversation.ConversationType.GROUP, om.getData().getQun_h(), false, bundle);
				finish();
			} else if (om.getData().getRepair_state().equals("3")) {
				if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
					RongExtensionManager.getInstance().setExtensionConfig(new MyUserExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getJ_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				} else {
					RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getF_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				}
				UserInfo user2 = new UserInfo(Constants.getRongTarget() + om.getData().getRepair_user_id(), om.getData().getF_nickname(), Uri.parse(om.getData().getU_head() == null ? "" : om.getData().getU_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(user2);
				UserInfo userss = new UserInfo(Constants.getRongTarget() + om.getData().getS_uid(), om.getData().getJ_nickname(), Uri.parse(om.getData().getS_head() == null ? "" : om.getData().getS_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(userss);
				TempInfo info=new TempInfo(mContext);
				info.setOid(om.getData().getRepair_id());
				info.setUid(om.getData().getRepair_user_id());
				info.setSid(om.getData().getS_uid());
				info.setRepairState(om.getData().getRepair_state());
				Bundle bundle = new Bundle();
				bundle.putString("order_state", om.getData().getRepair_state());
				bundle.putString("order_id", om.getData().getRepair_id());
				bundle.putString("my_user_id", om.getData().getS_uid());
				bundle.putString("fd_userid", om.getData().getRepair_user_id());
				bundle.putString("s_username", om.getData().getJ_nickname());
				bundle.putString("s_head_url", om.getData().getS_head());
				RouteUtils.routeToConversationActivity(mContext, Conversation.ConversationType.GROUP, om.getData().getQun_h(), false, bundle);
				finish();
			}else if (om.getData().getRepair_state().equals("6")) {
				if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
					RongExtensionManager.getInstance().setExtensionConfig(new MyUserExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getJ_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				} else {
					RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getF_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				}
				UserInfo user2 = new UserInfo(Constants.getRongTarget() + om.getData().getRepair_user_id(), om.getData().getF_nickname(), Uri.parse(om.getData().getU_head() == null ? "" : om.getData().getU_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(user2);
				UserInfo userss = new UserInfo(Constants.getRongTarget() + om.getData().getS_uid(), om.getData().getJ_nickname(), Uri.parse(om.getData().getS_head() == null ? "" : om.getData().getS_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(userss);
				TempInfo info=new TempInfo(mContext);
				info.setOid(om.getData().getRepair_id());
				info.setUid(om.getData().getRepair_user_id());
				info.setSid(om.getData().getS_uid());
				info.setRepairState(om.getData().getRepair_state());
				Bundle bundle = new Bundle();
				bundle.putString("order_state", om.getData().getRepair_state());
				bundle.putString("order_id", om.getData().getRepair_id());
				bundle.putString("my_user_id", om.getData().getS_uid());
				bundle.putString("fd_userid", om.getData().getRepair_user_id());
				bundle.putString("s_username", om.getData().getJ_nickname());
				bundle.putString("s_head_url", om.getData().getS_head());
				RouteUtils.routeToConversationActivity(mContext, Conversation.ConversationType.GROUP, om.getData().getQun_h(), false, bundle);
				finish();
			}else if (om.getData().getRepair_state().equals("5")) {
				// Sends the order's texts to ReOrderActivity and closes this page. The extra keys
				// match those onClick sends for state "5".
				Intent i=new Intent(mContext,ReOrderActivity.class);
				i.putExtra("con",om.getData().getRepair_describe());//描述
				i.putExtra("detail",om.getData().getRepair_detailed());//图片
				i.putExtra("title",om.getData().getRepair_title());
				i.putExtra("name",om.getData().getUrl_name());
				i.putExtra("one",om.getData().getCon_name());//类别名称
				i.putExtra("two",om.getData().getRepair_major_name());//二级

				i.putExtra("con_name",om.getData().getCon_name());
				startActivity(i);
				finish();
			} else if (om.getData().getRepair_state().equals("7") || om.getData().getRepair_state().equals("8")) {
				if (userInfo.getUser_id().equals(om.getData().getRepair_user_id())) {
					RongExtensionManager.getInstance().setExtensionConfig(new MyUserExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getJ_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				} else {
					RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig(om.getData().getRepair_state()));
					Group group2 = new Group(om.getData().getQun_h(), om.getData().getF_nickname(), Uri.parse("https://developer.rongcloud.cn/static/img/yunyinguser.jpg"));
					RongUserInfoManager.getInstance().refreshGroupInfoCache(group2);
				}
				UserInfo user2 = new UserInfo(Constants.getRongTarget() + om.getData().getRepair_user_id(), om.getData().getF_nickname(), Uri.parse(om.getData().getU_head() == null ? "" : om.getData().getU_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(user2);
				UserInfo userss = new UserInfo(Constants.getRongTarget() + om.getData().getS_uid(), om.getData().getJ_nickname(), Uri.parse(om.getData().getS_head() == null ? "" : om.getData().getS_head()));
				RongUserInfoManager.getInstance().refreshUserInfoCache(userss);
				TempInfo info=new TempInfo(mContext);
				info.setOid(om.getData().getRepair_id());
				info.setUid(om.getData().getRepair_user_id());
				info.setSid(om.getData().getS_uid());
				info.setRepairState(om.getData().getRepair_state());
				Bundle bundle = new Bundle();
				bundle.putString("order_state", om.getData().getRepair_state());
				bundle.putString("order_id", om.getData().getRepair_id());
				bundle.putString("my_user_id", om.getData().getS_uid());
				bundle.putString("fd_userid", om.getData().getRepair_user_id());
				bundle.putString("s_username", om.getData().getJ_nickname());
				bundle.putString("s_head_url", om.getData().getS_head());
				RouteUtils.routeToConversationActivity(mContext, Conversation.ConversationType.GROUP, om.getData().getQun_h(), false, bundle);
				finish();
			}
		}
	}
}
