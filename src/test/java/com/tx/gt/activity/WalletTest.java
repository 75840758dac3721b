/*
 * Covers the wallet: balance and points, the record list under several filter combinations, the
 * balance and points detail screens, a withdrawal to WeChat confirmed with the payment password,
 * and each refused withdrawal. rows flattens a list into content|source|amount strings after
 * forcing a layout. filter opens the popup and taps options in the given order. touch feeds raw
 * motion events that drive the XListView pull-to-refresh.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.view.XListView;

import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class WalletTest extends GtTest {

    /** 列表里每行“内容|来源|金额” */
    private static List<String> rows(Activity a, int listId) {
        ViewGroup list = a.findViewById(listId);
        // The list is measured and laid out by hand at 720 by 4000 pixels so that its rows exist
        // as children before they are read; the tall height leaves room for every record in this
        // data.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (r.findViewById(R.id.tv_money) == null) continue; // XListView 的头
            l.add(text(r, R.id.tv_direction) + "|" + text(r, R.id.tv_from) + "|" + text(r, R.id.tv_money));
        }
        return l;
    }

    /** 打开筛选弹窗，依次点这些选项 */
    private void filter(Activity a, int... ids) {
        click(a, R.id.level_sx);
        // The popup is the latest one recorded for the app, so it is the one the filter button
        // just opened.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        for (int id : ids) click(pop.findViewById(id));
    }

    private void touch(View v, int action, float y) {
        // Down time and event time both use the current uptime, and x is fixed at 100, so only y
        // and the action vary.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        // onTouchEvent is called on the view itself, so parent dispatch and interception are not
        // involved.
        v.onTouchEvent(e);
        e.recycle();
    }

    /** 我的钱包：余额积分、按筛选列出流水，各行进明细和提现 */
    @Test
    public void wallet() {
        login("1001");
        MyPurseActivity a = start(MyPurseActivity.class);
        assertEquals("我的钱包", text(a, R.id.tv_title));
        assertEquals("300.00", text(a, R.id.purse_balance));
        assertEquals("120", text(a, R.id.purse_integral));
        // The default view lists only the record paid from the balance.
        assertEquals(List.of("订单支付：更换电闸|余额|-200.00"), rows(a, R.id.listView));
        filter(a, R.id.purse_pop_shouru, R.id.purse_pop_wx, R.id.queding);
        assertEquals(List.of("余额充值|微信|+500.00"), rows(a, R.id.listView));
        // The last-income label follows the filter: 500.00 for WeChat income, and the label
        // without an amount when nothing matches.
        assertEquals("最后收入500.00", text(a, R.id.purse_revenue));
        filter(a, R.id.purse_pop_gongfen, R.id.purse_pop_sz_all, R.id.queding);
        assertEquals(List.of("每日签到|积分|+5"), rows(a, R.id.listView));
        filter(a, R.id.purse_pop_yue, R.id.purse_pop_zfb, R.id.queding);
        // When the filter matches nothing, the list is hidden rather than shown empty.
        assertEquals(View.GONE, a.findViewById(R.id.listView).getVisibility());
        assertEquals("最后收入", text(a, R.id.purse_revenue));
        // Tapping chongzhi alone, without queding, brings back the same first row as the default
        // view.
        filter(a, R.id.chongzhi);
        assertEquals(List.of("订单支付：更换电闸|余额|-200.00"), rows(a, R.id.listView));

        click(a, R.id.purse_dqye);
        assertEquals(MyBalanceActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.click_integral);
        assertEquals(MyIntegralActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.purse_money);
        assertEquals(MyWithdrawalActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 余额明细，按收支与支付方式筛选，显示最后收入 */
    @Test
    public void balanceDetails() {
        login("1001");
        MyBalanceActivity a = start(MyBalanceActivity.class);
        assertEquals("我的余额", text(a, R.id.tv_title));
        assertEquals(List.of("订单支付：更换电闸|余额|-200.00"), rows(a, R.id.content_view));
        filter(a, R.id.purse_pop_wx, R.id.queding);
        // The WeChat filter alone keeps both income and spending.
        assertEquals(List.of("订单支付：热水器安装|微信|-120.00", "余额充值|微信|+500.00"), rows(a, R.id.content_view));
        assertEquals("最后收入500.00", text(a, R.id.purse_revenue));
        filter(a, R.id.purse_pop_zhichu, R.id.queding);
        assertEquals(List.of("订单支付：热水器安装|微信|-120.00"), rows(a, R.id.content_view));
    }

    /** 积分明细，按收支筛选 */
    @Test
    public void pointsDetails() {
        login("1001");
        MyIntegralActivity a = start(MyIntegralActivity.class);
        assertEquals("我的积分", text(a, R.id.tv_title));
        assertEquals(List.of("每日签到|积分|+5"), rows(a, R.id.content_view));
        assertEquals("最后收入5", text(a, R.id.purse_revenue));
        filter(a, R.id.purse_pop_zhichu, R.id.queding);
        // No points were spent, so the spending filter leaves the list empty.
        assertEquals(List.of(), rows(a, R.id.content_view));
    }

    /** 从钱包提现到微信：输支付密码，到“提现申请已提交”页；余额减少、记一笔支出，钱包下拉刷新后看到它 */
    @Test
    public void withdraw() {
        login("1001");
        MyPurseActivity purse = start(MyPurseActivity.class);
        // The filter is set on the wallet screen before leaving it, so the refresh at the end
        // reloads under the same filter.
        filter(purse, R.id.purse_pop_zhichu, R.id.purse_pop_wx, R.id.queding);
        assertEquals(List.of("订单支付：热水器安装|微信|-120.00"), rows(purse, R.id.listView));
        click(purse, R.id.purse_money);
        MyWithdrawalActivity a = start(MyWithdrawalActivity.class, next(purse));
        assertEquals("¥300.00", text(a, R.id.money_balance));
        type(a, R.id.with_et, "100");
        click(a, R.id.withdrawal);
        // The confirm dialog shows the amount as typed, without decimals.
        assertEquals("￥ 100", text(ShadowDialog.getLatestDialog(), R.id.tv_money));
        payPassword("135790");
        Intent in = next(a);
        assertEquals(WithdrawalVerifyActivity.class.getName(), in.getComponent().getClassName());
        assertTrue(a.isFinishing());
        WithdrawalVerifyActivity v = start(WithdrawalVerifyActivity.class, in);
        assertEquals("¥100", text(v, R.id.money));
        // 300.00 less the 100 withdrawn leaves 200.00 in money_pay.
        assertEquals("200.00", store.user("1001").get("money_pay").getAsString());

        XListView list = purse.findViewById(R.id.listView);
        // A down at y 0, a 400-pixel drag and an up pull the list far enough to start its refresh.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        settle();
        // The new withdrawal is listed above the older WeChat expense.
        assertEquals(List.of("提现到微信|微信|-100.00", "订单支付：热水器安装|微信|-120.00"), rows(purse, R.id.listView));
    }

    /** 提现的分支：金额不足 50、金额不对、支付密码错、余额不够；没有支付密码的先去设置 */
    @Test
    public void withdrawalRefused() {
        login("1001");
        MyWithdrawalActivity a = start(MyWithdrawalActivity.class);
        type(a, R.id.with_et, "30");
        click(a, R.id.withdrawal);
        // 30 is under the 50 minimum.
        assertEquals("提现最低额度为50元", toast());
        type(a, R.id.with_et, "abc");
        // The field refuses letters and stays empty, so the amount check fails before any dialog
        // opens.
        assertEquals("", text(a, R.id.with_et));
        click(a, R.id.withdrawal);
        assertEquals("请输入正确金额！", toast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        type(a, R.id.with_et, "100");
        click(a, R.id.withdrawal);
        payPassword("111111");
        assertEquals("支付密码错误", toast());
        click(a, R.id.with_all);
        // with_all fills in the whole balance.
        assertEquals("300.00", text(a, R.id.with_et));
        type(a, R.id.with_et, "300.01");
        click(a, R.id.withdrawal);
        payPassword("135790");
        // 300.01 is one cent over the balance, and that is reported only after the correct
        // password.
        assertEquals("余额不足", toast());
        // No screen is started for a refused withdrawal.
        assertNull(next(a));
        JsonObject u = store.user("1001");
        assertEquals("300.00", u.get("money_pay").getAsString());
        // None of the refused attempts changes the balance or adds a wallet record.
        assertEquals(6, store.list("wallet").size());

        login("1005");
        a = start(MyWithdrawalActivity.class);
        // User 1005 has 20.00 and no payment password. The password check comes first, so the 50
        // asked is never compared with the balance.
        assertEquals("¥20.00", text(a, R.id.money_balance));
        type(a, R.id.with_et, "50");
        click(a, R.id.withdrawal);
        assertEquals("请先设置支付密码", toast());
        assertEquals(PaymentPasswordActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
