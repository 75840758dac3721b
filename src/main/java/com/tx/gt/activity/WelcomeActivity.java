/*
 * Entry flow gated by an "agree" flag in the "welcome" preferences. Without the flag an agreement
 * dialog appears; agreeing saves the flag and swaps in a four-image guide pager, and refusing
 * finishes the activity. With the flag, start shows the splash layout, runs init, and opens
 * MainActivity once a single location request has answered. init and locate are static and take
 * any Context; init also fills the static api and GTuserInfo fields.
 */
package com.tx.gt.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.gt.BaseActivity;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.adapter.LaunchImproveAdapter;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.plugin.CustomMessageProvider;
import com.tx.gt.plugin.CustomMessageProvider1;
import com.tx.gt.plugin.CustomMessageProvider2;
import com.tx.gt.plugin.QuoteContentPlugin;
import com.tx.gt.plugin.QuoteContentPlugin1;
import com.tx.gt.plugin.QuoteContentPlugin2;
import com.tx.gt.view.AgreementDialog;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imlib.RongIMClient;

/**
 * 启动页：首次运行先同意协议、看引导页；之后初始化微信、融云，定位一次，进入首页
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * WeChat API handle created by init; null until init has run.
     */
    public static IWXAPI api;
    /**
     * Session object built in init over the user_info preferences.
     */
    public static UserInfo GTuserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("welcome", MODE_PRIVATE);
        // Later launches skip both the dialog and the guide.
        if (sp.getBoolean("agree", false)) {
            start();
            return;
        }
        new AgreementDialog.Builder(this)
                .setTitle("服务协议和隐私政策")
                .setMessage(getString(R.string.sevice_agen_polity_dialog))
                .setPositiveButton(R.string.agree, (dialog, which) -> {
                    // The flag is saved as soon as the user agrees, so the dialog does not come
                    // back even if the guide is left unfinished.
                    sp.edit().putBoolean("agree", true).apply();
                    //引导页，最后一页的按钮重新打开本页
                    setContentView(R.layout.guide_activity);
                    ViewPager viewPager = findViewById(R.id.vp_launch);
                    viewPager.setAdapter(new LaunchImproveAdapter(getSupportFragmentManager(),
                            new int[]{R.drawable.guide_bg1, R.drawable.guide_bg2, R.drawable.guide_bg3, R.drawable.guide_bg4}));
                })
                .setNegativeButton(R.string.refuse, (dialog, which) -> finish())
                .show();
    }

    private void start() {
        setContentView(R.layout.activity_welcome);
        // The application context goes to init and locate, whose static fields and location
        // listener are not tied to this activity's lifetime.
        init(getApplicationContext());
        // MainActivity opens only from the location callback, which runs after both success and
        // error, so startup waits for one location answer.
        locate(getApplicationContext(), () -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    /**
     * 微信、融云消息类型与消息展示
     */
    public static void init(Context context) {
        GTuserInfo = new UserInfo(context);
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Privacy consent is declared to the location SDK here; start calls init before locate, so
        // it is set before any location request.
        TencentLocationManager.setUserAgreePrivacy(true);
        // Three custom message classes are registered with RongIM, and three matching display
        // providers are added below.
        RongIMClient.registerMessageType(QuoteContentPlugin.class);
        RongIMClient.registerMessageType(QuoteContentPlugin1.class);
        RongIMClient.registerMessageType(QuoteContentPlugin2.class);
        RongConfigCenter.conversationConfig().addMessageProvider(new CustomMessageProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new CustomMessageProvider1());
        RongConfigCenter.conversationConfig().addMessageProvider(new CustomMessageProvider2());
    }

    /**
     * 定位一次，经纬度和城市存入用户数据
     */
    public static void locate(Context context, Runnable done) {
        // Asks for a single fresh fix and gets the callback on the main looper, so it may touch UI
        // and start activities.
        TencentLocationManager.getInstance(context).requestSingleFreshLocation(TencentLocationRequest.create(), new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // On error nothing is stored, so any saved coordinates and city remain; done still
                // runs.
                if (error == TencentLocation.ERROR_OK) {
                    // A new UserInfo over the same preferences rather than GTuserInfo, so locate
                    // does not depend on init having run.
                    UserInfo userInfo = new UserInfo(context);
                    // Coordinates are stored as decimal strings from String.valueOf, e.g.
                    // "31.2304".
                    userInfo.setCurLatitude(String.valueOf(location.getLatitude()));
                    userInfo.setCurLongitude(String.valueOf(location.getLongitude()));
                    userInfo.setCity(location.getCity());
                }
                done.run();
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        }, Looper.getMainLooper());
    }
}
