/*
 * Shows the signed-in worker's profile summary and routes to the pages that edit each part of it.
 * Every onResume posts the encrypted user id to index/sf_one, so the summary reloads whenever the
 * user returns from an editor. The reply reaches the handle Handler, which stores it in mim and
 * fills the city, order distance, level and certificate status. Clicks forward mim, or the
 * formatted distance, to the editor pages. The gfjx row instead prepares the static
 * GlobalPlayerConfig settings, fetches play information when the current play type still needs it,
 * and then opens MasterVideoActivity.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.aliyunplayerbase.bean.AliyunMps;
import com.aliyun.player.aliyunplayerbase.bean.AliyunPlayAuth;
import com.aliyun.player.aliyunplayerbase.bean.AliyunSts;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoList;
import com.aliyun.player.aliyunplayerbase.net.GetAuthInformation;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestMasterInfoModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.MasterInfoModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Function:我是师傅页面
 */
public class MasterauthedActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout left;
	private TextView title;
	private LinearLayout right;
	private TextView right_tv;
	private RelativeLayout gfjx;
	/**
	 * This activity, kept so the anonymous callbacks can build intents and show toasts.
	 */
	private Context mContext;
	private TextView city_tv; // 所在城市
	private RelativeLayout master_city; // 申师城市
	private RelativeLayout master_order_distance; // 接单距离
	private RelativeLayout master_signature; // 个性签名
	private RelativeLayout master_specialized; // 专业
	private RelativeLayout master_professional; // 专业证书
	private RelativeLayout shifu_level; // 等级

	private TextView master_distance; // 师傅接单距离
	private TextView master_level; // 师傅等级
	private TextView master_auth_book; // 师傅证书上传

	/**
	 * Holds the displayed form, such as "5公里" or "全市", not the raw server value; it is null until
	 * the first load succeeds.
	 */
	private String str_master_distance; // 接单距离
	private String str_master_level; // 等级
	private String str_master_auth_book; // 证书

	/**
	 * Latest profile from index/sf_one; it is null until a reply with code "20000" has been
	 * handled.
	 */
	private MasterInfoModel mim;
	/**
	 * Created while the activity is built, so it runs on the main thread; only what 0, sent by
	 * requestMasterInfo, is handled.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				loadingWindow.cancel();
				Type resultModel = new TypeToken<CustomModel>() {
				}.getType();
				Type modelType = new TypeToken<MasterInfoModel>() {
				}.getType();
				String result = (String) message.obj;
				// The reply is parsed twice: first as CustomModel just to read code and msg, then,
				// only on "20000", as the full MasterInfoModel.
				CustomModel model = gson.fromJson(result, resultModel);
				if (model.getCode().equals("20000")) {
					mim = gson.fromJson(result, modelType);

					/**
					 * 将数据赋值给各控件
					 * */
					str_master_distance = mim.getData().getNum_jd_jl();
					city_tv.setText(mim.getData().getYb());
					// "0" is shown as "全市" (whole city), and any other value gets "公里" appended,
					// so "5" becomes "5公里".
					if ("0".equals(str_master_distance)) {
						str_master_distance = "全市";
					} else {
						str_master_distance = str_master_distance + "公里";
					}
					master_distance.setText(str_master_distance);
					master_level.setText(mim.getData().getSf_lv()); // 等级
					// A non-empty certificate value shows "已传" (uploaded); a null or empty one
					// shows "未传".
					if(mim.getData().getWorker_certificate()!=null && !TextUtils.isEmpty(mim.getData().getWorker_certificate())){
						master_auth_book.setText("已传");
					}else{
						master_auth_book.setText("未传");
					}
				} else {
					// On any other code the views keep what they showed before, and mim keeps the
					// previous profile.
					showToast(model.getMsg());
				}

				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master_authed);
		ActivityPageManager.getInstance().addActivity(this);
		mContext = this;
		initView();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate makes changes saved on the child pages appear
		// when this page returns to the front.
		initData();
	}

	public void initView() {
		left = (LinearLayout) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("我是师傅");
		right = (LinearLayout) findViewById(R.id.right);
		right.setVisibility(View.GONE);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.GONE);
		gfjx = (RelativeLayout) findViewById(R.id.gfjx);

		city_tv = (TextView) findViewById(R.id.city_tv);
		master_city = (RelativeLayout) findViewById(R.id.master_city);
		master_order_distance = (RelativeLayout) findViewById(R.id.master_order_distance);
		master_signature = (RelativeLayout) findViewById(R.id.master_signature);
		master_specialized = (RelativeLayout) findViewById(R.id.master_specialized);
		master_professional = (RelativeLayout) findViewById(R.id.master_professional);
		shifu_level = (RelativeLayout) findViewById(R.id.shifu_level);
		master_distance = (TextView) findViewById(R.id.master_distance);
		master_level = (TextView) findViewById(R.id.master_level);
		master_auth_book = (TextView) findViewById(R.id.master_auth_book);
	}

	public void initListener() {
		left.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		gfjx.setOnClickListener(this);

		master_city.setOnClickListener(this);
		master_order_distance.setOnClickListener(this);
		master_signature.setOnClickListener(this);
		master_specialized.setOnClickListener(this);
		master_professional.setOnClickListener(this);
		shifu_level.setOnClickListener(this);

	}

	public void initData() {
		try {
			// The loading window opened here is closed in onFailure or in the handler's case 0.
			loadingWindow.show();
			requestMasterInfo(userInfo.getUser_id());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void requestMasterInfo(String uid) throws UnsupportedEncodingException {
		AjaxParams params = new AjaxParams();
		RequestMasterInfoModel model = new RequestMasterInfoModel();
		model.setUid(uid);
		// The only field sent is uid, as JSON encrypted by RC4Util into the "param" value.
		params.put("param", RC4Util.encryRC4String(gson.toJson(model), "10241024", "utf-8"));
		wh.post(Constants.getUrl()+"index/sf_one", params, new AjaxCallBack<String>() {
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
				// The raw body goes to handle as what 0, and parsing happens there.
				handle.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the loading window is closed and the message logged and shown; the
				// views keep their old values.
				loadingWindow.cancel();
				Log.e("miki", strMsg);
				showToast(strMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		// The play type is forced to URL before the check. From this page checkedIsNeedNormalData
		// can therefore take only the URL branch or, once URL_TYPE_CHECKED is true, the final else
		// that opens the player at once.
		case R.id.gfjx:
			//配置播放类型  播放URL类型
			GlobalPlayerConfig.mCurrentPlayType = GlobalPlayerConfig.PLAYTYPE.URL;
			//关闭后台播放
			GlobalPlayerConfig.PlayConfig.mEnablePlayBackground = false;
			//判断是否需要获取播放地址等信息
			checkedIsNeedNormalData();
			break;
		case R.id.master_city: // 师傅申请城市
			// The city cannot be changed here; the toast tells the user to contact customer
			// service.
			ToastUtils.show(this, "修改城市请联系客服！");
			break;
		case R.id.master_order_distance: { // 师傅接单距离
			Intent intent = new Intent(mContext, MasterOrderDistanceActivity.class);
			// Passes the formatted text, such as "全市" or "5公里", or null if no load has succeeded
			// yet.
			intent.putExtra("jd_jl", str_master_distance);
			startActivity(intent);
			break;
		}
		case R.id.master_signature: { // 师傅签名档
			Intent intent = new Intent(mContext, UpdateMasterSignatureActivity.class);
			// Reuses the inherited bundle and overwrites its "model" entry with mim, which is
			// still null if no profile has loaded yet.
			bundle.putSerializable("model", mim);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.master_specialized: { // 师傅专业技能
			Intent intent = new Intent(mContext, MasterSpecializedActivity.class);
			// MasterSpecializedActivity reads this "model" extra and prefills its field only when
			// the value is non-null.
			bundle.putSerializable("model", mim);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
		case R.id.master_professional: { // 专业证书
			// Unlike the two cases above, this one does nothing until a profile has loaded.
			if (mim == null) {
				break;
			}
			Intent intent = new Intent(mContext, MasterProfessionalActivity.class);
			intent.putExtra("certificateUrl",mim.getData().getWorker_certificate());
			startActivity(intent);
			break;
		}
		case R.id.shifu_level: // 师傅等级
			startActivity(new Intent(mContext, ShifuLevelActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * 判断是否需要获取播放信息
	 * 准备开始播放
	 * */
	private void checkedIsNeedNormalData() {
		// Every branch below closes this window, either in both callbacks of its fetch or directly
		// in the final else.
		loadingWindow.show();
		GetAuthInformation getAuthInformation = new GetAuthInformation();
		// Each branch pairs a play type with its *_CHECKED flag and fetches only while that flag
		// is false; DEFAULT fetches regardless of any flag.
		if(GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.URL &&
				!GlobalPlayerConfig.URL_TYPE_CHECKED) {
			getAuthInformation.getVideoPlayUrlInfo(new GetAuthInformation.OnGetUrlInfoListener() {
				@Override
				public void onGetUrlSuccess(AliyunVideoList.VideoList videoList) {
					loadingWindow.cancel();
					if(null == videoList) {
						return;
					}
					List<AliyunVideoList.VideoList.VideoListItem> list = videoList.getPlayInfoList();
					if(null == list || list.size() <= 0) {
						return;
					}
					// Only the first entry's URL is used; a null result or an empty list returns
					// without opening the player.
					GlobalPlayerConfig.mUrlPath = list.get(0).getPlayURL();
					startPlay();
				}

				@Override
				public void onGetUrlError(String message) {
					loadingWindow.cancel();
					ToastUtils.show(mContext, message);
				}
			});
		}else if(GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.STS &&
				!GlobalPlayerConfig.STS_TYPE_CHECKED) {
			getAuthInformation.getVideoPlayStsInfo(new GetAuthInformation.OnGetStsInfoListener() {
				@Override
				public void onGetStsSuccess(AliyunSts.StsBean stsBean) {
					loadingWindow.cancel();
					if(null == stsBean) {
						return;
					}
					// STS success stores the video id and the three credential values in the
					// static config before playing.
					GlobalPlayerConfig.mVid = stsBean.getVideoId();
					GlobalPlayerConfig.mStsAccessKeyId = stsBean.getAccessKeyId();
					GlobalPlayerConfig.mStsSecurityToken = stsBean.getSecurityToken();
					GlobalPlayerConfig.mStsAccessKeySecret = stsBean.getAccessKeySecret();
					startPlay();
				}

				@Override
				public void onGetStsError(String message) {
					loadingWindow.cancel();
					ToastUtils.show(mContext, message);
				}
			});
		}else if(GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.AUTH &&
				!GlobalPlayerConfig.AUTH_TYPE_CHECKED) {
			getAuthInformation.getVideoPlayAuthInfo(new GetAuthInformation.OnGetPlayAuthInfoListener() {
				@Override
				public void onGetPlayAuthSuccess(AliyunPlayAuth.PlayAuthBean playAuthBean) {
					loadingWindow.cancel();
					if(null == playAuthBean) {
						return;
					}
					// Auth success takes the video id from the video meta and stores the play auth
					// string.
					GlobalPlayerConfig.mVid = playAuthBean.getVideoMeta().getVideoId();
					GlobalPlayerConfig.mPlayAuth = playAuthBean.getPlayAuth();
					startPlay();
				}

				@Override
				public void onGetPlayAuthError(String message) {
					loadingWindow.cancel();
					ToastUtils.show(mContext, message);
				}
			});
		}else if(GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.MPS &&
				!GlobalPlayerConfig.MPS_TYPE_CHECKED) {
			getAuthInformation.getVideoPlayMpsInfo(new GetAuthInformation.OnGetMpsInfoListener() {
				@Override
				public void onGetMpsSuccess(AliyunMps.MpsBean mpsBean) {
					loadingWindow.cancel();
					if(null == mpsBean) {
						return;
					}
					// MPS uses the media id as the video id and copies the region, auth info, HLS
					// token and the akInfo credentials.
					GlobalPlayerConfig.mVid = mpsBean.getMediaId();
					GlobalPlayerConfig.mMpsRegion = mpsBean.getRegionId();
					GlobalPlayerConfig.mMpsAuthInfo = mpsBean.getAuthInfo();
					GlobalPlayerConfig.mMpsHlsUriToken = mpsBean.getHlsUriToken();
					GlobalPlayerConfig.mMpsAccessKeyId = mpsBean.getAkInfo().getAccessKeyId();
					GlobalPlayerConfig.mMpsSecurityToken = mpsBean.getAkInfo().getSecurityToken();
					GlobalPlayerConfig.mMpsAccessKeySecret = mpsBean.getAkInfo().getAccessKeySecret();
					startPlay();
				}

				@Override
				public void onGetMpsError(String message) {
					loadingWindow.cancel();
					ToastUtils.show(mContext, message);
				}
			});
		}else if(GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.LIVE_STS &&
				!GlobalPlayerConfig.LIVE_STS_TYPE_CHECKED){
			getAuthInformation.getVideoPlayStsInfo(new GetAuthInformation.OnGetStsInfoListener() {
				@Override
				public void onGetStsSuccess(AliyunSts.StsBean stsBean) {
					loadingWindow.cancel();
					if(null == stsBean) {
						return;
					}
					// Live STS fills only the live credential fields and leaves mVid unchanged.
					GlobalPlayerConfig.mLiveStsAccessKeyId = stsBean.getAccessKeyId();
					GlobalPlayerConfig.mLiveStsSecurityToken = stsBean.getSecurityToken();
					GlobalPlayerConfig.mLiveStsAccessKeySecret = stsBean.getAccessKeySecret();
					startPlay();
				}

				@Override
				public void onGetStsError(String message) {
					loadingWindow.cancel();
					ToastUtils.show(mContext, message);
				}
			});
		} else if(GlobalPlayerConfig.mCurrentPlayType == GlobalPlayerConfig.PLAYTYPE.DEFAULT) {
			getAuthInformation.getVideoPlayStsInfo(new GetAuthInformation.OnGetStsInfoListener() {
				@Override
				public void onGetStsSuccess(AliyunSts.StsBean stsBean) {
					loadingWindow.cancel();
					if(null == stsBean) {
						return;
					}
					// DEFAULT stores the same STS credentials as the STS branch but sets mVid to
					// an empty string instead of the fetched id.
					GlobalPlayerConfig.mVid = "";
					GlobalPlayerConfig.mStsAccessKeyId = stsBean.getAccessKeyId();
					GlobalPlayerConfig.mStsSecurityToken = stsBean.getSecurityToken();
					GlobalPlayerConfig.mStsAccessKeySecret = stsBean.getAccessKeySecret();
					startPlay();
				}

				@Override
				public void onGetStsError(String message) {
					loadingWindow.cancel();
					ToastUtils.show(mContext, message);
				}
			});
		} else{
			// When there is nothing to fetch, because the type is already checked or matches no
			// branch, the player opens directly.
			loadingWindow.cancel();
			startPlay();
		}
	}

	/**
	 * 准备开始播放
	 * */
	private void startPlay() {
		// The intent carries no extras; any play settings are those left in GlobalPlayerConfig's
		// static fields.
		Intent intent = new Intent(MasterauthedActivity.this, MasterVideoActivity.class);
		startActivity(intent);
	}
}
