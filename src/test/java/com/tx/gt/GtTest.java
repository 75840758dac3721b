package com.tx.gt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.server.Backend;
import com.tx.gt.server.Store;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import io.rong.imlib.model.RongCloud;

/**
 * 测试基类：进程内起后台替身（每个测试前重置数据），登录种子用户，等网络和主线程安静下来。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GtTest {
    protected static Backend backend;
    protected Store store;
    protected Application app;

    @Before
    public void setUpBackend() {
        backend = Backend.start();
        store = backend.store();
        store.reset();
        RongCloud.reset();
        app = RuntimeEnvironment.getApplication();
        // BaseActivity.showToast 首次以 null 文字建 Toast；Robolectric 的 Toast 替身不收 null，真机可以
        BaseActivity.toast = Toast.makeText(app, "", Toast.LENGTH_SHORT);
    }

    @After
    public void finishActivities() {
        ActivityPageManager.getInstance().finishAllActivity();
    }

    /** 以种子用户登录：保存 login/login_phone 给出的会话，和 LoginActivity 一样 */
    protected UserInfo login(String uid) {
        JsonObject d = store.loginData(uid);
        UserInfo u = new UserInfo(app);
        u.setUser_id(s(d, "user_id"));
        u.setToken(s(d, "user_token"));
        u.setPhone(s(d, "user_phone"));
        u.setPayPwd(s(d, "pay_pwd"));
        u.setUser_nickname(s(d, "user_nickname"));
        u.setUser_headimg(s(d, "user_headimg"));
        u.setUser_name(s(d, "user_name"));
        u.setUser_idcard(s(d, "user_idcard"));
        u.setUser_openid(s(d, "user_openid"));
        u.setUser_sex(s(d, "user_sex"));
        u.setWorker(s(d, "user_worker"));
        u.setUser_shop(s(d, "state_dj"));
        u.setUser_real(s(d, "user_real"));
        return u;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    protected <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(app, c));
    }

    protected <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** 主线程和网络都安静下来：反复执行主线程任务，直到后台 150 ms 内没有新应答 */
    protected void settle() {
        long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis();
        int last = backend.served();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = backend.served();
            if (now != last) {
                last = now;
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet > (now == 0 ? 1500 : 150)) { // JVM 里的第一个请求连接慢
                return;
            }
            sleep(10);
        }
    }

    /** 等到条件成立（其间执行主线程任务），超时则失败 */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected void click(View v) {
        v.performClick();
        settle();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        settle();
    }

    /** 看得见的文字，按界面顺序以 | 连接 */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** 扮演微信 App 回到本应用：SDK 的 Intent（校验和、token）带着回应交给 entry，等它处理完关闭 */
    protected <T extends Activity> T wechat(BaseResp resp, Class<T> entry) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = b;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        T a = start(entry, intent);
        waitFor(a::isFinishing);
        return a;
    }

    /** 扮演微信支付：后台把 prepay 记为已付款，微信回应支付成功 */
    protected void paidByWeChat(String prepay) {
        assertTrue(store.markPaid(prepay));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = prepay;
        wechat(resp, WXPayEntryActivity.class);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 下一个被打开的页面 */
    protected Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
