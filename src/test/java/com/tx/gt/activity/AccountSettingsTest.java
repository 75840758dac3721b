/*
 * Covers leaving an account through the UI: log out from settings, a forced logout when the server
 * answers 10001, the ban dialog on 10000, account deletion and the account-safety entries for each
 * verification state. Each check looks at the RongCloud connection, the UserInfo token or id, the
 * store record and which activities are finishing.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.model.RongCloud;

public class AccountSettingsTest extends GtTest {

    /** 设置里退出登录：只留首页，断开融云，清掉会话，视频页又要求登录 */
    @Test
    public void logsOut() {
        login("1001");
        MainActivity home = start(MainActivity.class);
        // Opening home with a session connects RongCloud as "cs" plus the user id.
        assertEquals("cs1001", RongCloud.currentUserId());
        AppSettingActivity settings = start(AppSettingActivity.class);
        click(settings, R.id.exit_app);
        assertTrue(settings.isFinishing());
        // Only the settings page closes; home stays open and later redirects its video tab to
        // login.
        assertFalse(home.isFinishing());
        assertNull(RongCloud.currentUserId());
        assertEquals("", new UserInfo(app).getToken());
        click(home, R.id.rl_lottery);
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** 会话失效（10001）时提示、断开融云、清掉会话、关掉所有页面去登录；封号（10000）弹封号窗口，详情里是原因 */
    @Test
    public void invalidSessionLogsOutAndBanShowsItsReason() {
        login("1001");
        MainActivity home = start(MainActivity.class);
        // Changing the id in the store leaves the session's id unknown to the server, which yields
        // the invalid-session answer on the next request.
        store.user("1001").addProperty("user_id", "1999"); // 账号在别处被注销
        CenterInfoActivity center = start(CenterInfoActivity.class);
        assertEquals("登录已失效，请重新登录", toast());
        assertNull(RongCloud.currentUserId());
        assertEquals("", new UserInfo(app).getToken());
        // A forced logout finishes every open activity, not just the one that made the request.
        assertTrue(home.isFinishing() && center.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(center).getComponent().getClassName());

        // User 1004 is banned, so the master-auth click gets the ban answer and shows the ban
        // dialog.
        login("1004");
        center = start(CenterInfoActivity.class);
        click(center, R.id.master_auth);
        Dialog ban = ShadowDialog.getLatestDialog();
        assertEquals("30天", text(ban, R.id.arrive_time));
        click(ban.findViewById(R.id.detail));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("封号详情", text(tip, R.id.cancel_title));
        assertEquals("发布违规广告", text(tip, R.id.cancel_content));
    }

    /** 注销账号先确认，后台删掉账号，本机会话清空 */
    @Test
    public void deletesTheAccount() {
        login("1001");
        PrivacyActivity a = start(PrivacyActivity.class);
        assertEquals("138****0001", text(a, R.id.phone_tv));
        click(a, R.id.zx_tv);
        Dialog tip = ShadowDialog.getLatestDialog();
        click(tip.findViewById(R.id.save));
        // After confirming, the store no longer holds the user and the local user id is empty.
        assertNull(store.user("1001"));
        assertEquals("", new UserInfo(app).getUser_id());
        assertTrue(a.isFinishing());
    }

    /** 账号安全：手机号打码，换绑与注销的入口；实名状态：已认证看实名信息，审核中提示，未认证去认证 */
    @Test
    public void accountSafeOpensPhoneDeletionAndRealName() {
        login("1001");
        AccountSafeActivity a = start(AccountSafeActivity.class);
        assertEquals("138****0001", text(a, R.id.safe_phone_number));
        assertEquals("已认证", text(a, R.id.safe_auth_name));
        click(a, R.id.set_safe);
        assertEquals(AccountUpdateCodeActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.set_privacy);
        assertEquals(PrivacyActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.findViewById(R.id.set_pay).isEnabled());
        click(a, R.id.set_pay);
        // A verified user's set_pay opens the verified-info screen, whose ID number is masked
        // except for its first and last characters.
        AlreadyAuthActivity auth = start(AlreadyAuthActivity.class, next(a));
        assertEquals("3****************5", text(auth, R.id.idcard));

        // Setting user_real to "2" marks the verification as under review, which only shows a
        // toast.
        login("1001").setUser_real("2");
        a = start(AccountSafeActivity.class);
        assertEquals("审核中", text(a, R.id.safe_auth_name));
        click(a, R.id.set_pay);
        assertEquals("认证审核中，请耐心等待！", toast());

        login("1004").setUser_real("0");
        a = start(AccountSafeActivity.class);
        assertEquals("未认证", text(a, R.id.safe_auth_name));
        click(a, R.id.set_pay);
        Intent next = next(a);
        assertEquals(AccountRealAuthActivity.class.getName(), next.getComponent().getClassName());
        // An unverified user is sent to verification with reject "0", so nothing is prefilled.
        assertEquals("0", next.getStringExtra("reject"));
    }
}
