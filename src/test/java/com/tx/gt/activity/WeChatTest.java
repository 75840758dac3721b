/*
 * Plays the WeChat app by building SendAuth responses and handing them to WXEntryActivity. It
 * checks three flows: login for a new account that must bind a phone, login for an already bound
 * account, and binding WeChat to a signed-in account. The state string picks the flow,
 * gt_login_info or gt_bind_info, and the code picks which WeChat identity the backend returns.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * 微信：测试扮演微信 App，把回应按 SDK 的格式交给 WXEntryActivity；微信的网页接口（api.weixin.qq.com）由后台替身的 WeChatPaths 应答
 */
public class WeChatTest extends GtTest {

    @Before
    public void registerWeChat() {
        WelcomeActivity.init(app);
    }

    private static SendAuth.Resp auth(String code, String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        resp.errCode = errCode;
        return resp;
    }

    /** 微信登录要装微信、同意协议；授权取消有提示；没绑定过的微信去绑定手机号页，验证码通过后建账号并打开首页 */
    @Test
    public void logsInWithWeChat() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wxlogin);
        // WeChat is not installed until installWeChat runs, so the button stops at a toast.
        assertEquals("手机未安装微信", toast());
        installWeChat();
        click(login, R.id.wxlogin);
        // An agreement dialog appears first; agreeing to it checks the agreement box.
        assertTrue(login.gaw.isShowing());
        click(login.gaw.gtalert_agree());
        assertTrue(((android.widget.CheckBox) login.findViewById(R.id.agreement)).isChecked());

        // A cancelled auth has an empty code and only shows the cancel toast.
        wechat(auth("", "gt_login_info", BaseResp.ErrCode.ERR_USER_CANCEL), WXEntryActivity.class);
        assertEquals("已取消授权", toast());
        WXEntryActivity entry = wechat(auth("wx_code_new", "gt_login_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        BindActivity bind = start(BindActivity.class, next(entry));
        type(bind, R.id.phonehao, "13900005678");
        click(bind, R.id.bt_yzm);
        assertEquals("验证码已发送", toast());
        // The code the store issued for this phone is typed back in.
        type(bind, R.id.et_yzm, store.code("13900005678"));
        click(bind, R.id.finish);
        assertEquals(MainActivity.class.getName(), next(bind).getComponent().getClassName());
        // The new account carries the openid that wx_code_new maps to, and the local profile takes
        // the WeChat nickname.
        assertEquals("wx_o1", store.userByPhone("13900005678").get("user_openid").getAsString());
        assertEquals("微信新朋友", new UserInfo(app).getUser_nickname());
    }

    /** 已绑定手机号的微信直接登录那个账号，打开首页 */
    @Test
    public void logsInWithBoundWeChat() {
        // There is no login screen here: the response goes straight to WXEntryActivity, which
        // opens home for the account bound to that code.
        WXEntryActivity entry = wechat(auth("wx_code_1005", "gt_login_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        assertEquals(MainActivity.class.getName(), next(entry).getComponent().getClassName());
        assertEquals("1005", new UserInfo(app).getUser_id());
    }

    /** 未绑定显示“未绑定”；授权后 WXEntryActivity 换到 token 发 app_set 广播，绑定新 openid 并显示微信昵称；同一 openid 只刷新 token；已绑定的再打开也显示昵称 */
    @Test
    public void bindsWeChat() {
        login("1001");
        BindWXActivity a = start(BindWXActivity.class);
        assertEquals("未绑定", text(a, R.id.bind_text));
        click(a, R.id.my_update_img);
        // The button also needs WeChat installed; the auth response below is sent directly
        // instead.
        assertEquals("手机未安装微信", toast());

        wechat(auth("wx_code_new", "gt_bind_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        // settle lets the app_set broadcast reach the open BindWXActivity before its labels are
        // read.
        settle();
        assertEquals("换绑", text(a, R.id.bind_text));
        assertEquals("微信新朋友", text(a, R.id.nickname));
        assertEquals("wx_o1", store.user("1001").get("user_openid").getAsString());
        assertEquals("wx_o1", new UserInfo(app).getUser_openid());

        String first = new UserInfo(app).getAccess_token();
        wechat(auth("wx_code_new", "gt_bind_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        settle();
        // The same code again keeps the openid but issues a new access token, and the local
        // refresh token matches the store's.
        assertNotEquals(first, store.user("1001").get("access_token").getAsString());
        assertEquals(store.user("1001").get("refresh_token").getAsString(), new UserInfo(app).getRefresh_token());
        assertEquals("微信新朋友", text(start(BindWXActivity.class), R.id.nickname));

        login("1002");
        BindWXActivity other = start(BindWXActivity.class);
        wechat(auth("wx_code_new", "gt_bind_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        settle();
        assertEquals("该微信已绑定其他账号", toast());
        // Passes if user 1002 has no openid field or an empty one; any non-empty value fails.
        assertFalse(store.user("1002").has("user_openid") && !store.user("1002").get("user_openid").getAsString().isEmpty());
    }
}
