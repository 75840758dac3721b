package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * 微信：测试扮演微信 App，把回应按 SDK 的格式交给 WXEntryActivity；微信的网页接口（api.weixin.qq.com）在这里连不上，走失败分支
 */
public class WeChatTest extends GtTest {

    @Before
    public void registerWeChat() {
        WelcomeActivity.init(app);
    }

    private static SendAuth.Resp auth(String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = "wxcode";
        resp.errCode = errCode;
        return resp;
    }

    /** J2：微信登录要装微信、同意协议；授权取消有提示；授权码去换 openid 时微信接口不通；绑定手机号页同样卡在取微信资料 */
    @Test
    public void logsInWithWeChat() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wxlogin);
        assertEquals("手机未安装微信", toast());
        installWeChat();
        click(login, R.id.wxlogin);
        assertTrue(login.gaw.isShowing());
        click(login.gaw.gtalert_agree());
        assertTrue(((android.widget.CheckBox) login.findViewById(R.id.agreement)).isChecked());

        wechat(auth("gt_login_info", BaseResp.ErrCode.ERR_USER_CANCEL), WXEntryActivity.class);
        assertEquals("已取消授权", toast());
        WXEntryActivity entry = wechat(auth("gt_login_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        waitFor(() -> "网络异常，请检查网络".equals(toast()));
        assertNull(next(entry));

        BindActivity bind = start(BindActivity.class, new Intent(app, BindActivity.class).putExtra("openid", "wx_o1").putExtra("token", "wx_t1"));
        type(bind, R.id.phonehao, "13900005678");
        click(bind, R.id.bt_yzm);
        assertEquals("验证码已发送", toast());
        type(bind, R.id.et_yzm, store.code("13900005678"));
        click(bind, R.id.finish);
        waitFor(() -> "网络异常，请检查网络".equals(toast()));
        assertNull(store.userByPhone("13900005678"));
    }

    /** J8：未绑定显示“未绑定”；授权码换 token 时微信接口不通；app_set 广播（WXEntryActivity 换到 token 后发出）绑定新 openid，同一 openid 只刷新 token */
    @Test
    public void bindsWeChat() {
        login("1001");
        BindWXActivity a = start(BindWXActivity.class);
        assertEquals("未绑定", text(a, R.id.bind_text));
        click(a, R.id.my_update_img);
        assertEquals("手机未安装微信", toast());

        wechat(auth("gt_bind_info", BaseResp.ErrCode.ERR_OK), WXEntryActivity.class);
        waitFor(() -> "网络异常，请检查网络".equals(toast()));

        app.sendBroadcast(new Intent("app_set").setPackage(app.getPackageName())
                .putExtra("openId", "wx_o1").putExtra("access_token", "at1").putExtra("refresh_token", "rt1"));
        settle();
        assertEquals("换绑", text(a, R.id.bind_text));
        assertEquals("wx_o1", store.user("1001").get("user_openid").getAsString());
        assertEquals("wx_o1", new UserInfo(app).getUser_openid());

        app.sendBroadcast(new Intent("app_set").setPackage(app.getPackageName())
                .putExtra("openId", "wx_o1").putExtra("access_token", "at2").putExtra("refresh_token", "rt2"));
        settle();
        assertEquals("at2", store.user("1001").get("access_token").getAsString());
        assertEquals("rt2", new UserInfo(app).getRefresh_token());

        login("1002");
        BindWXActivity other = start(BindWXActivity.class);
        app.sendBroadcast(new Intent("app_set").setPackage(app.getPackageName())
                .putExtra("openId", "wx_o1").putExtra("access_token", "at3").putExtra("refresh_token", "rt3"));
        settle();
        assertEquals("该微信已绑定其他账号", toast());
        assertFalse(store.user("1002").has("user_openid") && !store.user("1002").get("user_openid").getAsString().isEmpty());
    }
}
