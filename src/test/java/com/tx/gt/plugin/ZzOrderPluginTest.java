/*
 * Robolectric tests of the shop chat and transfer flow, from a user's taps through to the balances
 * and wallet rows in the test store. tapShop opens the nearby tab as a uid and taps row n's chat
 * button; shopChat then starts the intent that tap produced, and amount fills and confirms the
 * transfer dialog in that conversation. Each test then pays, or is refused, and checks the toast,
 * the dialogs shown, the amounts in store and the text shown in the conversation.
 */
package com.tx.gt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.activity.PaymentPasswordActivity;
import com.tx.gt.view.CloseWindow;
import com.tx.gt.view.TipWindow;
import com.tx.gt.view.ZzDialog;
import com.tx.gt.view.ZzPayDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.rong.imkit.conversation.RongConversationActivity;

/** 和店家私聊、转账 */
public class ZzOrderPluginTest extends GtTest {

    @Before
    public void im() {
        // The @Before method runs before every test, so each test starts after this setup.
        WelcomeActivity.init(app);
        // 设备上的播放器：转账成功时播放的提示音
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.fhb), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** uid 登录，在“附近”选项卡点第 n 家店的私聊（先查封号） */
    private MainActivity tapShop(String uid, int n) {
        MainActivity home = nearby(uid);
        RecyclerView shops = home.findViewById(R.id.continer).findViewById(R.id.content_view);
        // Row n must already be laid out, otherwise findViewHolderForAdapterPosition gives null
        // and the click fails with a NullPointerException.
        click(shops.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.right_layout));
        return home;
    }

    private RongConversationActivity shopChat(String uid, int n) {
        // The intent that the tap started on the home activity is launched as the conversation.
        return start(RongConversationActivity.class, next(tapShop(uid, n)));
    }

    private String money(String uid) {
        return store.user(uid).get("money_pay").getAsString();
    }

    private static String tx(JsonObject t) {
        // A wallet row with uid 1003, type 1 and money 100.00 becomes "1003|1|100.00".
        return t.get("uid").getAsString() + "|" + t.get("type").getAsString() + "|" + t.get("money").getAsString();
    }

    /** 转账金额和说明 */
    private void amount(RongConversationActivity c, String money, String con) {
        tap(c, "转账");
        ZzDialog d = dialog(ZzDialog.class);
        d.getPrice_ed().setText(money);
        d.getSm_ed().setText(con);
        // Nothing is checked here: the caller reads the toast or the pay dialog that follows.
        click(d.findViewById(R.id.dialog_confirm_pay));
    }

    /** 查封号后进王记五金店的私聊，余额转账（超过一万不行），双方钱包和会话里都有这笔转账 */
    @Test
    public void transfersFromBalance() {
        RongConversationActivity c = shopChat("1001", 0);
        amount(c, "", "");
        assertEquals("请输入转账金额", toast());
        // One cent over the single-transfer limit is refused.
        amount(c, "10000.01", "");
        assertEquals("单笔限额一万", toast());
        // A lone "." is refused like an empty amount.
        amount(c, ".", "");
        assertEquals("请输入转账金额", toast());
        amount(c, "100", "买水管");
        click(dialog(ZzPayDialog.class).findViewById(R.id.jifen));
        payPassword("135790");
        assertEquals("200.00", money("1001"));
        assertEquals("960.00", money("1003"));
        List<JsonObject> w = store.list("wallet");
        // The order of the rows matters: the second-to-last is the payer's type-2 row with the
        // note, and the last is the shop's type-1 row.
        assertEquals("1001|2|100.00|买水管", tx(w.get(w.size() - 2)) + "|" + w.get(w.size() - 2).get("con").getAsString());
        assertEquals("1003|1|100.00", tx(w.get(w.size() - 1)));
        assertTrue(shown(c), shown(c).contains("张三|100|买水管|"));
    }

    /** 没有支付密码：提示去设置；改用微信支付，下单后未付款，微信（测试扮演）回调已付款后钱到店家，会话里有这笔转账 */
    @Test
    public void noPayPasswordThenWeChat() {
        // An empty pay_pwd leaves user 1001 without a payment password.
        store.user("1001").addProperty("pay_pwd", "");
        RongConversationActivity c = shopChat("1001", 1);
        amount(c, "20", "");
        ZzPayDialog pay = dialog(ZzPayDialog.class);
        click(pay.findViewById(R.id.jifen));
        TipWindow tip = dialog(TipWindow.class);
        assertTrue(texts(tip.getWindow().getDecorView()), texts(tip.getWindow().getDecorView()).contains("请设置支付密码！"));
        click(tip.getSureBtn());
        assertEquals(PaymentPasswordActivity.class.getName(), next(c).getComponent().getClassName());
        installWeChat();
        click(pay.findViewById(R.id.weixin));
        // The order is not paid yet, so shop 1005 still holds 20.00.
        assertEquals("20.00", money("1005"));
        paidByWeChat(store.lastPrepayId());
        // After the callback the shop goes from 20.00 to 40.00, while the payer stays at 300.00
        // because WeChat paid, not the balance.
        assertEquals("300.00|40.00", money("1001") + "|" + money("1005"));
        assertTrue(shown(c), shown(c).contains("张三|20|您发出一笔转账|"));
    }

    /** 被封号的用户点私聊：弹出封号提示，不进会话 */
    @Test
    public void bannedUserCannotChat() {
        MainActivity home = tapShop("1004", 0);
        assertTrue(texts(dialog(CloseWindow.class).getWindow().getDecorView()).contains("30天"));
        // No intent was started, so no conversation opens.
        assertEquals(null, next(home));
    }
}
