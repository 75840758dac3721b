/*
 * Screens extend this activity to share network, JSON and user-data helpers plus a set of dialogs.
 * onCreate styles the status bar and stores the installed version in static fields. It then hides
 * the action bar and builds the static Gson, WiseHttp, UserInfo and TempInfo objects and this
 * activity's dialogs. super.onCreate is called only after all of that. Because those helpers are
 * static, each new activity replaces the instances every other activity sees. getResources resets
 * any non-default font scale, so the system font size does not change layouts.
 */
package com.tx.gt;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.tx.gt.constants.TempInfo;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.http.HandlerAction;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.util.StatusBar;
import com.tx.gt.view.AlertWindow;
import com.tx.gt.view.GtAlertWindow;
import com.tx.gt.view.LoadingPro;
import com.tx.gt.view.LoadingWindow;
import com.tx.gt.view.OnceAlertWindow;

public class BaseActivity extends AppCompatActivity implements HandlerAction {
    public Bundle bundle;//activity间传递参数
    public static WiseHttp wh;//网络请求
    public static Gson gson;//序列化
    public static UserInfo userInfo;//用户数据
    public static TempInfo tempInfo;//临时数据
    /**
     * One Toast for every activity; showToast only swaps its text, so a new message reuses the
     * existing toast instead of creating another.
     */
    public static Toast toast = null;
    public AlertWindow alertWindow;
    public GtAlertWindow gaw;
    public OnceAlertWindow oaw;
    public LoadingWindow loadingWindow;
    public LoadingPro loadingPro;
    public static int curVersionCode=0;
    public static String curVersionName="";
    PackageInfo info;
    public static String ONLINE="online";
    //支付方式
    public enum ZFFS
    {
        YUE,
        WEIXIN,
        ZHIFUBAO
    }
    //收支类型
    public enum SZLX
    {
        ALL,
        ZHICHU,
        SHOURU
    }
    //资产类型
    public enum ZCSX
    {
        ALL,
        YUE,
        GONGFEN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBar bar = new StatusBar(this);
        bar.setStatusBarColor(R.color.transparent);
        bar.setTextColor(false);
        try {
            info=getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        curVersionName=info.versionName;
        curVersionCode=info.versionCode;
        try {
            getSupportActionBar().hide();//隐藏标题
        } catch (Exception ex) {
        }
        bundle = new Bundle();
        gson=new Gson();
        wh=new WiseHttp();
        userInfo=new UserInfo(getApplicationContext());
        tempInfo=new TempInfo(getApplicationContext());
        // Dialog styles are looked up by name at runtime; getIdentifier returns 0 when no style
        // has that name.
        alertWindow=new AlertWindow(this,this.getResources().getIdentifier("MyDialog", "style", getPackageName()));
        gaw=new GtAlertWindow(this,this.getResources().getIdentifier("dialog", "style", getPackageName()));
        oaw=new OnceAlertWindow(this,this.getResources().getIdentifier("dialog", "style", getPackageName()));
        loadingWindow=new LoadingWindow(this,this.getResources().getIdentifier("MyDialog", "style", getPackageName()));
        loadingPro=new LoadingPro(this,this.getResources().getIdentifier("MyDialog", "style", getPackageName()));
        super.onCreate(savedInstanceState);
    }

    public void showToast(String msg) {
        if (toast == null) {
            // Built from the application context, so the shared static toast does not keep the
            // first activity that made it.
            toast = Toast.makeText(this.getApplicationContext(), null, Toast.LENGTH_SHORT);
            toast.setText(msg);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Calling getResources here runs the override below, which puts the scale back to the
        // default before the superclass handles the change.
        if (newConfig.fontScale != 1)
        {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // With fontScale 1.3, the resources get a default configuration, which sets the scale back
        // to 1; later calls see 1 and skip the update.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认 
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    protected boolean isStrangePhone() {
        // && binds tighter than ||, so V4 matches only with manufacturer Meitu and m1metal only
        // with Meizu. The other five device names match for any manufacturer.
        return "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || "V4".equalsIgnoreCase(Build.DEVICE)
                && ("Meitu").equalsIgnoreCase(Build.MANUFACTURER)
                || "m1metal".equalsIgnoreCase(Build.DEVICE)
                && "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
