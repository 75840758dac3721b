/*
 * Lets the worker edit their specialty as comma-separated text with word suggestions. onCreate
 * wires the views, then initData prefills the field from the MasterInfoModel passed as the "model"
 * extra and asks the server for suggestion words. The suggestion adapter is attached to the field
 * only once that answer arrives with code "20000". Tapping the right-hand button sends the text
 * with the user id to user/user_zy, and the reply goes through the handle Handler, which closes
 * the loading window and finishes the page on success.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.AutoAdapter;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.requestmodel.RequestMasterEditModel;
import com.tx.gt.responsemodel.AutoModel;
import com.tx.gt.responsemodel.CustomModel;
import com.tx.gt.responsemodel.MasterInfoModel;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.RC4Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MasterSpecializedActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;		//标题
	private LinearLayout left;		//返回按钮
	private LinearLayout load_layout_fail;	//加载失败时显示
	private RelativeLayout right_layout;
	private MultiAutoCompleteTextView mul_text;
	/**
	 * Info passed in by the calling page; when the extra is missing it stays null and the field is
	 * not prefilled.
	 */
	private MasterInfoModel infoModel;
	/**
	 * Created empty here and filled only in getAuto's success callback, so typing shows no
	 * suggestions until that reply arrives.
	 */
	private AutoAdapter auto_adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master_specialized);
		ActivityPageManager.getInstance().addActivity(this);
		initView();
		initListener();
		initData();
	}
	
	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的专业");
		left = (LinearLayout) findViewById(R.id.left);
		load_layout_fail = (LinearLayout) findViewById(R.id.view_load_fail);
		right_layout = (RelativeLayout) findViewById(R.id.right_layout);
		right_layout.setVisibility(View.VISIBLE);
		mul_text = (MultiAutoCompleteTextView) findViewById(R.id.mul_text);
		auto_adapter = new AutoAdapter(new ArrayList<String>(),this);
	}

	public void initListener() {
		left.setOnClickListener(this);
		load_layout_fail.setOnClickListener(this);
		right_layout.setOnClickListener(this);
	}

	public void initData() {
		if(getIntent()!=null){
			infoModel = (MasterInfoModel) getIntent().getSerializableExtra("model");
			if(infoModel!=null){
				// Prefills the field with the model's worker_major_id value, which becomes the
				// text sent back if the user saves without editing.
				mul_text.setText(infoModel.getData().getWorker_major_id());
			}
		}
		try {
			// An UnsupportedEncodingException from the suggestion request is rethrown unchecked
			// rather than printed and ignored.
			getAuto();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right_layout:
			// Blank text only shows a toast asking for the specialty name, and nothing is sent.
			if(TextUtils.isEmpty(mul_text.getText().toString())){
				ToastUtils.showToast(this,"请填写专业名称！");
			}else{
				try {
					// The loading window opened here is closed either in onFailure or in the
					// handler's case 2.
					loadingWindow.show();
					requestMasterEdit(mul_text.getText().toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.view_load_fail:
			// Retry reruns initData, which sets the field back to the passed-in value and requests
			// suggestions again.
			initData();
			break;

		default:
			break;
		}
	}
	public void getAuto() throws UnsupportedEncodingException {
		// No parameters are added, so the request carries only the URL.
		AjaxParams params = new AjaxParams();
		wh.post(Constants.getUrl()+"index/set_znch", params, new AjaxCallBack<String>() {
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
				Type stringModeltype = new TypeToken<AutoModel>() {
				}.getType();
				AutoModel model = gson.fromJson(t, stringModeltype);
				// Only code "20000" counts as success; any other code leaves the field without
				// suggestions and shows no message.
				if(model.getCode().equals("20000")){
					List<String> data = model.getData();
					auto_adapter.setData(data);
					mul_text.setAdapter(auto_adapter);
					// A threshold of 1 makes suggestions appear after the first typed character,
					// and the CommaTokenizer completes each comma-separated segment on its own.
					// For example, typing "a, b" looks up "b".
					mul_text.setThreshold(1);
					//设置输入一个字符 提示，默认为2
					//这个方法将逗号分隔的多个推荐
					mul_text.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	public void requestMasterEdit(String major) throws UnsupportedEncodingException{
		AjaxParams params = new AjaxParams();
		RequestMasterEditModel model = new RequestMasterEditModel();
		model.setUid(userInfo.getUser_id());
		model.setMajor_id(major);
		// The body is the JSON of uid and major, encrypted by RC4Util and sent as the single
		// "param" field.
		params.put("param", RC4Util.encryRC4String(gson.toJson(model),"10241024","utf-8"));
		// The user's token is added as a header on the shared wh client before posting.
		wh.addHeader("token", userInfo.getToken());
		
		Log.e("miki",RC4Util.encryRC4String(gson.toJson(model),"10241024","utf-8"));
		wh.post(Constants.getUrl()+"user/user_zy", params, new AjaxCallBack<String>() {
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
				msg.what = 2;
				msg.obj = t;
				// The raw reply is handed to handle as what 2 instead of being parsed in the
				// callback.
				handle.sendMessage(msg);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the error text is shown and the loading window closed, and the page
				// stays open for another try.
				showToast(strMsg);
				loadingWindow.cancel();
				System.out.println(strMsg);
			}
		});
	}
	/**
	 * Built with the no-argument constructor while the activity is created, so its messages run on
	 * the main thread.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(Message message){
			switch (message.what) {
			case 2:
				loadingWindow.cancel();
				String result = (String) message.obj;
				Type resultModel = new TypeToken<CustomModel>() {}.getType();
				CustomModel model = gson.fromJson(result, resultModel);
				// On "20000" the page shows the server message and closes; otherwise it stays open
				// with the message so the user can edit and retry.
				if(model.getCode().equals("20000")){
					showToast(model.getMsg());
					finish();
				}else{
					showToast(model.getMsg());
				}
				
				break;
			default:
				break;
			}
		}
	};
}
