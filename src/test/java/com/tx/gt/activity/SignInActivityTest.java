/*
 * Runs the sign-in page reached from the home tab: one sign per day, the last day chip showing
 * today, a share that counts only when the WeChat reply succeeds, and the master button leading to
 * the order list. shareResult plays the WeChat app by handing a SendMessageToWX response to
 * WXEntryActivity. A second test points the server setting at an unreachable port and passes as
 * long as clicking the master button does not throw.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.wxapi.WXEntryActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Calendar;

/** 首页“签到”进签到页：签到、重复签到被拒、微信分享成功后显示已完成（重开页面仍是）、师傅按钮去接单 */
public class SignInActivityTest extends GtTest {

    /** 扮演微信：把分享结果交给 WXEntryActivity */
    private void shareResult(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // Only errCode is set. A cancel leaves the share button unchanged, while OK marks it done.
        wechat(resp, WXEntryActivity.class);
    }

    @Test
    public void signsFromTheHomeTab() {
        WelcomeActivity.init(app);
        login("1002");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.l_qd);
        Intent i = next(main);
        assertEquals(SignInActivity.class.getName(), i.getComponent().getClassName());
        SignInActivity a = start(SignInActivity.class, i);
        assertEquals("签到", text(a, R.id.sign_widget_sign));

        click(a, R.id.sign_widget_sign);
        assertEquals("签到成功", toast());
        assertEquals("已完成", text(a, R.id.sign_widget_sign));
        RecyclerView days = a.findViewById(R.id.rc_day);
        int n = days.getAdapter().getItemCount();
        String today = "第" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "天";
        // The last item of the day list has to show today's day of the month. getChildAt(n - 1)
        // relies on all n items being laid out as children.
        assertEquals(today, text(days.getChildAt(n - 1), R.id.Monday_text));
        click(a, R.id.sign_widget_sign);
        assertEquals("今日已签到过，请明天再来！", toast());
        int signs = 0;
        // Exactly one row for today shows that the second tap stored nothing.
        for (JsonObject g : store.list("signs")) if (g.get("uid").getAsString().equals("1002") && g.get("day").getAsString().equals(LocalDate.now().toString())) signs++;
        assertEquals(1, signs);

        // 分享：微信取消时不变，成功时 WXEntryActivity 回调 UpdateShare
        click(a, R.id.sign_widget_fx);
        shareResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("去分享", text(a, R.id.sign_widget_fx));
        shareResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("已完成", text(a, R.id.sign_widget_fx));
        settle();
        // A newly started SignInActivity also shows the share as done, so the state comes from the
        // server and not from the first page's fields.
        assertEquals("已完成", text(start(SignInActivity.class), R.id.sign_widget_fx));

        click(a, R.id.sign_widget_master);
        Intent o = next(a);
        assertEquals(OrderListActivity.class.getName(), o.getComponent().getClassName());
    }

    /** 断网时师傅状态取不到：点师傅按钮不崩溃 */
    @Test
    public void masterButtonOffline() {
        login("1002");
        String url = System.getProperty("gt.url");
        // Nothing listens on that local port, so every request fails as if offline.
        System.setProperty("gt.url", "http://127.0.0.1:1/");
        try {
            // There is no assertion: the test passes if the click does not throw.
            click(start(SignInActivity.class), R.id.sign_widget_master);
        } finally {
            // The saved address is put back in finally, so later tests use it even if the click
            // throws.
            System.setProperty("gt.url", url);
        }
    }
}
