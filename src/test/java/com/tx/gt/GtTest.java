/*
 * Base for the Robolectric tests. Before each test it starts the in-process Backend, resets its
 * Store and RongCloud, and afterwards it finishes all activities. Helpers log in by copying a seed
 * user's login data into UserInfo, start activities, drive views (click, type, tap by text,
 * pull-up gestures) and read visible text. settle and waitFor run the main looper in 10 ms steps
 * so that asynchronous responses arrive before assertions. Other helpers play outside parts: the
 * crop screen, files in public storage, and the WeChat app returning auth or payment responses.
 */
package com.tx.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tx.gt.activity.OrderDetailActivity;
import com.tx.gt.activity.SelectedAddressActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.server.Backend;
import com.tx.gt.server.Store;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.view.PasswordKeyboardView;
import com.tx.gt.view.PayPwdDialog;
import com.tx.gt.wxapi.WXPayEntryActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.rong.imlib.model.RongCloud;

/**
 * 测试基类：进程内起后台替身（每个测试前重置数据），登录种子用户，等网络和主线程安静下来。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GtTest {
    protected static Backend backend;
    /**
     * The store is reset before every test, so no records carry over between tests.
     */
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
        // Closing every activity held by ActivityPageManager keeps screens from one test from
        // staying open in the next.
        ActivityPageManager.getInstance().finishAllActivity();
    }

    /** 以种子用户登录：保存 login/login_phone 给出的会话，和 LoginActivity 一样 */
    protected UserInfo login(String uid) {
        // Only the listed fields are copied; a field that is missing or JSON null is stored as "".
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
        // For example, {"user_name": null} and an object without user_name both give "".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    protected <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(app, c));
    }

    protected <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start and resume; settle then waits for the
        // requests it triggers.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** 上拉加载：在刷新布局上从下往上划，等应答和延后的收尾 */
    protected void pullUp(View refresh) {
        // The synthetic swipe goes from y = 400 up to 100 at the horizontal centre, with one
        // shared down time and events 10 ms apart.
        long t = SystemClock.uptimeMillis();
        int x = refresh.getWidth() / 2;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 100, 0));
        settle();
        // Advancing the looper clock by 600 ms runs work posted with a delay after loading; the
        // second settle catches any requests that work sends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    /** 主线程和网络都安静下来：反复执行主线程任务，直到后台 150 ms 内没有新应答 */
    protected void settle() {
        // The hard limit is 15 s, after which the method returns quietly without failing. The
        // quiet timer restarts whenever backend.served() changes. For example, if served stays at
        // 3 for 150 ms, it returns; while served is still 0, it waits 1500 ms instead.
        long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis();
        int last = backend.served();
        while (System.currentTimeMillis() < end) {
            // idle runs every task already queued on the main looper, including delivered network
            // callbacks.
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
        // The condition is checked before the first idle, so one that is already true returns at
        // once. Otherwise an assertion fails after 15 s.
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

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly without key events; text watchers still see the change.
     */
    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        settle();
    }

    /** 看得见的文字，按界面顺序以 | 连接 */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Traversal is depth-first in view order. Each visible, non-empty TextView (buttons
        // included) adds its text and a '|', so for example two labels give "A|B|". A hidden group
        // is skipped together with its children.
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

    /** 页面上看得见的文字 */
    protected static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** 看得见的、文字正是 text 的 TextView；没有则为 null */
    protected static TextView find(View v, String text) {
        if (!v.isShown()) return null;
        // The match is on the whole text, exact and case-sensitive. The first match in depth-first
        // order wins, and hidden subtrees are never searched.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** 点页面上写着 text 的那个控件 */
    protected void tap(Activity a, String text) {
        TextView t = find(a.getWindow().getDecorView(), text);
        assertNotNull("no " + text, t);
        click(t);
    }

    /** 等到 c 类的对话框显示出来 */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T dialog(Class<T> c) {
        // A one-element array lets the lambda store the match. Every poll rescans all shown
        // dialogs and keeps the last instance of c that is still showing.
        Dialog[] d = new Dialog[1];
        waitFor(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) if (c.isInstance(x) && x.isShowing()) d[0] = x;
            return d[0] != null;
        });
        return (T) d[0];
    }

    /** 在支付密码框的键盘上输入 */
    protected void payPassword(String pwd) {
        PasswordKeyboardView k = dialog(PayPwdDialog.class).findViewById(R.id.password_keyboard);
        // Each character is passed to onKey as its key code, without touching the keyboard's
        // views.
        for (char ch : pwd.toCharArray()) k.onKey(ch, null);
        settle();
    }

    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> c) {
        // Returns the first fragment of class c; with none, the test fails with an AssertionError.
        for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** 在测试搭的空页面里放上碎片 f（它真正的宿主不在这里） */
    protected AppCompatActivity host(Fragment f) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists before settle runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return host;
    }

    /** 列表（content_view）各行里 id 这个 TextView 的文字 */
    protected static List<String> titlesOf(Activity a, int id) {
        RecyclerView rv = a.findViewById(R.id.content_view);
        // A fixed 720 x 4000 px layout makes the RecyclerView bind rows; only rows laid out within
        // that height are counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(text(rv.getChildAt(i), id));
        return l;
    }

    /** store.list(kind) 里 key 为 value 的第一条记录 */
    protected JsonObject record(String kind, String key, String value) {
        // Returns the first record whose key value equals value as a string, or null if none does.
        for (JsonObject o : store.list(kind)) if (o.get(key).getAsString().equals(value)) return o;
        return null;
    }

    /** uid 登录，像订单列表那样打开订单 oid 的详情 */
    protected OrderDetailActivity orderDetail(String uid, String oid) {
        login(uid);
        // The uid extra is the order's repair_user_id from the store, which may differ from the
        // user who logged in.
        Intent i = new Intent(app, OrderDetailActivity.class).putExtra("oid", oid).putExtra("uid", store.order(oid).get("repair_user_id").getAsString());
        return start(OrderDetailActivity.class, i);
    }

    /** uid 登录、定位一次，打开首页的“附近”选项卡 */
    protected MainActivity nearby(String uid) {
        login(uid);
        // Locating runs before MainActivity starts, with an empty callback, and settle waits for
        // it.
        WelcomeActivity.locate(app, () -> { });
        settle();
        MainActivity home = start(MainActivity.class);
        click(home, R.id.rl_personnel_center);
        return home;
    }

    /** 选择地址：打开选址页，等定位后选第一个地点确定 */
    protected void chooseAddress(Activity a) {
        click(a, R.id.get_address);
        Intent i = next(a);
        // This fails unless the get_address click started SelectedAddressActivity.
        assertEquals(SelectedAddressActivity.class.getName(), i.getComponent().getClassName());
        SelectedAddressActivity sel = start(SelectedAddressActivity.class, i);
        ListView places = sel.findViewById(R.id.bottom_listview);
        waitFor(() -> places.getAdapter().getCount() > 0);
        // The place list fills asynchronously; once it has rows, position 0 is clicked and then
        // confirmed with edit_sure.
        places.performItemClick(null, 0, 0);
        click(sel, R.id.edit_sure);
    }

    /** 设备上 dir 目录里的一个文件（内容不是图片） */
    protected static void media(String dir, String name) throws IOException {
        File d = Environment.getExternalStoragePublicDirectory(dir);
        d.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(d, name))) {
            // The file holds only the text "media <name>", so anything that decodes it as an image
            // will fail.
            out.write(("media " + name).getBytes());
        }
    }

    /** 相册里的一张 PNG 图片（裁剪要真图片） */
    protected static void picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream os = new FileOutputStream(new File(dir, name))) {
            // A blank 40 x 30 ARGB bitmap saved as PNG, which is enough for a real decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    /** 扮演裁剪界面：a 打开了它，它裁好后把结果交回 a */
    protected void crop(Activity a) {
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop activity is only created, never resumed, and whatever result it has set is
        // delivered back to a through receiveResult.
        Activity c = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
    }

    protected void installWeChat() {
        // A package named com.tencent.mm with a single signature is registered, so code that looks
        // for the WeChat package finds it installed.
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
        // MMessageActV2.send starts the SDK's intent through the application. The intent is
        // captured from the application's shadow, given the token extra and started as entry, and
        // the method then waits for entry to finish.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        T a = start(entry, intent);
        waitFor(a::isFinishing);
        return a;
    }

    /** 扮演微信支付：后台把 prepay 记为已付款，微信回应支付成功 */
    protected void paidByWeChat(String prepay) {
        // This fails unless the store knows the prepay id and marks it paid.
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
        // Each call consumes one recorded start; with none left it returns null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
