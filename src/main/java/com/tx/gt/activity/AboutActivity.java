/*
 * Shows the about screen with the installed version name. Tapping the contact_service row runs a
 * manual update check. getVersion posts to login/gtapp_bb; on response code 20000 it compares the
 * server version with the installed one. A newer server version opens the dialog built by
 * startUpdate, whose update button calls start to download the APK through the appupdate
 * DownloadManager. Any other response code ends the success path without feedback.
 */
package com.tx.gt.activity;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.constants.Constants;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.responsemodel.VersionModel;
import com.tx.gt.util.ActivityPageManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class AboutActivity extends BaseActivity implements View.OnClickListener, OnButtonClickListener {
  private LinearLayout left;
  private TextView title;
  private RelativeLayout contact_service;
  private TextView code_tv;
  private DownloadManager manager;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_activity);
    ActivityPageManager.getInstance().addActivity(this);
    initView();
    initListener();
  }

  public void initView() {
    left = (LinearLayout) findViewById(R.id.left);
    title = (TextView) findViewById(R.id.tv_title);
    title.setText("关于我们");
    contact_service = (RelativeLayout) findViewById(R.id.contact_service);
    code_tv = (TextView) findViewById(R.id.code_tv);
    try {
      // A version name of 1.0.4 shows as V1.0.4; a missing package is rethrown as an unchecked
      // exception.
      code_tv.setText("V"+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException(e);
    }


  }

  public void initListener() {
    left.setOnClickListener(this);
    contact_service.setOnClickListener(this);
  }

  public void initData() {
  }
  public void getVersion() throws UnsupportedEncodingException {
    AjaxParams params = new AjaxParams();
    wh.post(Constants.getUrl() + "login/gtapp_bb", params, new AjaxCallBack<String>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onLoading(long count, long current) {
        super.onLoading(count, current);
      }

      @Override
      public void onSuccess(String responseData) {
        super.onSuccess(responseData);
        Type type = new TypeToken<VersionModel>() {}.getType();
        VersionModel vm = gson.fromJson(responseData, type);
        if (vm.getCode().equals("20000")) {
          try {
            // Dots are dropped and the digits parsed as an int: server 1.0.5 becomes 105 and
            // installed 1.0.4 becomes 104. Since 105 > 104, the update dialog opens; an equal or
            // lower server value shows the up-to-date toast.
            String newCode = vm.getData().getPt_bbhao().replace(".", "");
            String oldCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.replace(".", "");
            if (Integer.parseInt(newCode) > Integer.parseInt(oldCode)) {
              startUpdate(vm.getData());
            } else {
              ToastUtils.showToast(AboutActivity.this, "当前为最新版本！");
            }
          } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
          }
        }
      }

      @Override
      public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
      }
    });
  }
  /**
   * Builds the download setup with forced-upgrade mode and this activity as the button listener.
   * The APK file name includes the current time in milliseconds, so each download gets its own
   * name.
   */
  private void start(VersionModel.DataInfo versionVO) {
    UpdateConfiguration configuration = new UpdateConfiguration()
      //输出错误日志
      .setEnableLog(true)
      //下载完成自动跳动安装页面
      .setJumpInstallPage(true)
      .setDialogButtonTextColor(Color.WHITE)
      //设置是否显示通知栏进度
      .setShowNotification(true)
      //设置是否提示后台下载toast
      .setShowBgdToast(false)
      //设置是否强制更新
      .setForcedUpgrade(true)
      //设置对话框按钮的点击监听
      .setButtonClickListener(this);

    manager = DownloadManager.getInstance(this);
    // Turns each literal backslash-n followed by a carriage return in the release notes into a
    // real newline; startUpdate does the same for the dialog text.
    String gx=versionVO.getPt_gx_con().replace("\\n\r","\n");
    manager.setApkName("工团"+System.currentTimeMillis()+".apk")
      .setApkUrl(versionVO.getPt_app())
      .setSmallIcon(R.mipmap.logo)
      .setShowNewerToast(true)
      .setConfiguration(configuration)
      .setApkDescription(gx)
      .download();
  }
  public void startUpdate(VersionModel.DataInfo versionVO) {
  String pt_qz=versionVO.getPt_qz();
    AlertDialog alert = new AlertDialog.Builder(this).create();
    // A transparent window background means only the inflated version_dialog layout is drawn.
    alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    alert.setCancelable(false);
    alert.setCanceledOnTouchOutside(false);
    View dialogwindow = LayoutInflater.from(this).inflate(R.layout.version_dialog, null);
    alert.setView(dialogwindow);
    LinearLayout close_linear=(LinearLayout) dialogwindow.findViewById(R.id.close_linear);
    ImageView close=(ImageView) dialogwindow.findViewById(R.id.close);
    TextView code_name=(TextView) dialogwindow.findViewById(R.id.code_name);
    TextView content=(TextView) dialogwindow.findViewById(R.id.content);

    TextView update=(TextView) dialogwindow.findViewById(R.id.update);
    code_name.setText("发现新版本V"+versionVO.getPt_bbhao());
    content.setText(versionVO.getPt_gx_con().replace("\\n\r","\n"));
// A pt_qz of 1 hides the close row. The dialog ignores back presses and outside touches, so the
// update button is then the only way out.
if(pt_qz.equals("1")){
  close_linear.setVisibility(View.GONE);
}else{
  close_linear.setVisibility(View.VISIBLE);
}
    close.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        alert.dismiss();
      }
    });
    update.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The dialog is dismissed first, so it is already closed when the download begins.
        alert.dismiss();
          start(versionVO);
      }
    });
    alert.show();
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.left:
        finish();
        break;
      case R.id.contact_service:
        // This row starts the version check, not a contact action.
        try {
          getVersion();
        } catch (UnsupportedEncodingException e) {
          throw new RuntimeException(e);
        }
        break;
    }
  }

  @Override
  public void onButtonClick(int id) {
    // Clicks from the update dialog are only logged, with the button id as the message.
    Log.e("updater",String.valueOf(id));
  }
}
