/*
 * Exercises the order group chat through the RongCloud class used here. One side acts on the
 * screens, then the other side logs in on the same device and continues, or is played through
 * sendAs. Helpers open the chat from an order's detail screen, read repair_state from the store,
 * post raw requests the way the app does, drive the quote and finish dialogs, and check that a
 * closed chat's messages are gone. The tests walk orders through quote, refusal, payment, cancel,
 * finish, extra charge and photos, checking state codes, balances and chat buttons after each
 * step.
 */
package com.tx.gt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.constants.Constants;
import com.tx.gt.constants.UserInfo;
import com.tx.gt.R;
import com.tx.gt.activity.BjIntentActivity;
import com.tx.gt.activity.MessageListActivity;
import com.tx.gt.activity.OrderDetailActivity;
import com.tx.gt.http.AjaxCallBack;
import com.tx.gt.http.AjaxParams;
import com.tx.gt.http.WiseHttp;
import com.tx.gt.util.RC4Util;
import com.tx.gt.activity.PaymentPasswordActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.fragment.BaseFragment;
import com.tx.gt.view.AlertWindow;
import com.tx.gt.view.FinishOrderAlertWindow;
import com.tx.gt.view.LoadingWindow;
import com.tx.gt.view.CancelOrderAlertWindow;
import com.tx.gt.view.PayDialog;
import com.tx.gt.view.TipWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RongCloud;
import io.rong.message.TextMessage;

/** 订单会话：一方在界面上操作，另一方之后登录同一台机器接着操作，或经 RongCloud.sendAs 扮演 */
public class ChatTest extends GtTest {

    @Before
    public void registerIm() {
        WelcomeActivity.init(app);
        // MainActivity 的页面碎片创建时设置的公共对象（PayDialog 用到）
        new BaseFragment().onAttach(app);
        // Each test starts with no message interceptor set.
        IMCenter.getInstance().setMessageInterceptor(null);
    }

    /** uid 登录并连上融云，在订单 oid 的详情里点“私聊/联系”打开群聊 */
    private RongConversationActivity chat(String uid, String oid) {
        // The chat user id is the Rong target prefix followed by the app uid; the tests below also
        // write such ids out in full.
        RongCloud.setCurrentUser(Constants.getRongTarget() + uid);
        OrderDetailActivity d = orderDetail(uid, oid);
        // On an order that has not been taken yet, this button takes it and then opens the chat
        // (see openChat).
        click(d, R.id.commit_btn);
        return start(RongConversationActivity.class, next(d));
    }

    private String state(String oid) {
        return store.order(oid).get("repair_state").getAsString();
    }

    /** 像 app 一样把请求发给后台（扮演不在界面上的一方） */
    private void post(String path, String json) throws Exception {
        AjaxParams p = new AjaxParams();
        // The JSON body is RC4-encrypted into a single param field, the same form the app's own
        // requests use.
        p.put("param", RC4Util.encryRC4String(json, "10241024", "utf-8"));
        // The empty callback ignores the reply; settle lets the request finish before the test
        // goes on.
        new WiseHttp().post(Constants.getUrl() + path, p, new AjaxCallBack<String>() {
        });
        settle();
    }

    /** 师傅在订单详情里接单，群聊打开（师傅的菜单），双方都在群里；用户从消息中心的订单聊天列表打开（用户的菜单），“查看订单”回到订单详情 */
    @Test
    public void openChat() {
        RongCloud.setCurrentUser("cs1002");
        OrderDetailActivity d = orderDetail("1002", "1");
        assertEquals("接单", text(d, R.id.commit_btn));
        click(d, R.id.commit_btn);
        RongConversationActivity m = start(RongConversationActivity.class, next(d));
        assertTrue(shown(m), shown(m).contains("|发送|报价|查看订单|取消订单|完成订单|补差价|"));
        TextView send = find(m.getWindow().getDecorView(), "发送");
        ((TextView) ((ViewGroup) send.getParent()).getChildAt(0)).setText("明天上午到"); // 发送钮左边的输入框
        click(send);
        // The message is read from the other member's copy of gt_order_1, which shows that both
        // sides are in the group.
        Message sent = RongCloud.getMessages("cs1001", Conversation.ConversationType.GROUP, "gt_order_1").get(0);
        assertEquals("明天上午到", ((TextMessage) sent.getContent()).getContent());
        login("1001");
        RongCloud.setCurrentUser("cs1001");
        MessageListActivity l = start(MessageListActivity.class);
        // order_linear switches the message center to order chats; the first row is this order.
        click(l, R.id.order_linear);
        RecyclerView list = l.findViewById(R.id.recycler);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        RongConversationActivity c = start(RongConversationActivity.class, next(l));
        // The user's menu has no quote or extra-charge buttons, which appear only on the master's
        // side.
        assertTrue(shown(c), shown(c).contains("明天上午到|发送|查看订单|取消订单|完成订单|"));
        tap(c, "查看订单");
        // View order starts an intent carrying oid 1.
        assertEquals("1", next(c).getStringExtra("oid"));
    }

    /** 师傅点“报价”，在 BjIntentActivity 里输入金额，结果交回会话页 */
    private void quote(RongConversationActivity m, String money) {
        tap(m, "报价");
        Intent bj = next(m);
        BjIntentActivity b = start(BjIntentActivity.class, bj);
        // The amount goes into the AlertWindow shown by BjIntentActivity and is then confirmed.
        dialog(AlertWindow.class).getEditText().setText(money);
        click(dialog(AlertWindow.class).getSureBtn());
        // The result is taken only after BjIntentActivity has finished.
        waitFor(b::isFinishing);
        // Each activity here is started by hand, so its result code and intent are handed to the
        // chat screen explicitly, keyed by the same intent.
        shadowOf(m).receiveResult(bj, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        settle();
    }

    /** 师傅报价，用户拒绝；师傅重新报价，用户同意并用余额付款 */
    @Test
    public void quote() throws Exception {
        // The master takes order 1 through a direct request, so the chat opens without the take
        // step.
        post("order/order_jie", "{\"oid\":\"1\",\"uid\":\"1002\"}");
        RongConversationActivity m = chat("1002", "1");
        quote(m, "150");
        // State codes: 4 after a quote, 13 after the user refuses it, 3 once it is paid.
        assertEquals("4", state("1"));
        assertTrue(shown(m), shown(m).contains("师傅报价|¥ 150|发送"));
        RongConversationActivity c = chat("1001", "1");
        tap(c, "拒绝");
        assertEquals("13", state("1"));
        assertTrue(shown(c), shown(c).contains("师傅报价|¥ 150|发送"));
        // A second quote goes into the same chat; the user sees both, and only the newer one has
        // buttons.
        quote(chat("1002", "1"), "120");
        c = chat("1001", "1");
        assertTrue(shown(c), shown(c).contains("师傅报价|¥ 150|李师傅|师傅报价|¥ 120|拒绝|去支付|"));
        JsonObject item = store.order("1").getAsJsonArray("pays").get(1).getAsJsonObject();
        // The last chat message carries the second pay item's pay_id in its expansion, which ties
        // the pay button to that item.
        assertEquals(item.get("pay_id").getAsString(), last("gt_order_1").getExpansion().get("pay_id"));
        // With an empty local payment password, pay stops at a tip dialog that asks for one to be
        // set.
        new UserInfo(app).setPayPwd("");
        tap(c, "去支付");
        TipWindow noPassword = dialog(TipWindow.class);
        assertTrue(texts(noPassword.getWindow().getDecorView()).contains("请设置支付密码！"));
        noPassword.dismiss();
        new UserInfo(app).setPayPwd("135790");
        tap(c, "去支付");
        // jifen pays from the balance: 300.00 less the 120 quote leaves the 180.00 checked below.
        click(dialog(PayDialog.class).findViewById(R.id.jifen));
        payPassword("135790");
        assertEquals("3", state("1"));
        assertEquals("180.00", store.user("1001").get("money_pay").getAsString());
        // The second pay item now has state 1.
        assertEquals("1", item.get("state").getAsString());
        assertTrue(shown(c), !shown(c).contains("去支付"));
    }

    /** 用户申请取消已付款的订单 */
    private void applyCancel(RongConversationActivity c) {
        tap(c, "取消订单");
        CancelOrderAlertWindow w = dialog(CancelOrderAlertWindow.class);
        assertTrue(texts(w.view), texts(w.view).contains("订单取消申请|对方同意后，订单取消，会话消失|"));
        w.getEditText().setText("不修了");
        click(w.getSureBtn());
    }

    /** 已付款的订单，用户取消要师傅同意：师傅先拒绝，用户再申请，师傅同意后订单取消并退款，两边的会话都消失 */
    @Test
    public void cancel() {
        RongConversationActivity c = chat("1001", "4");
        // MainActivity is running during the cancel.
        start(MainActivity.class);
        applyCancel(c);
        // Applying leaves the paid order at state 3 and records the reason.
        assertEquals("3", state("4"));
        assertEquals("不修了", store.order("4").get("cancel_reason").getAsString());
        assertTrue(shown(c), shown(c).contains("已经申请取消订单，等待对方确认！|"));
        RongConversationActivity m = chat("1002", "4");
        assertTrue(shown(m), shown(m).contains("对方申请取消订单|同意后订单取消，会话消失|拒绝|同意|"));
        tap(m, "拒绝");
        assertEquals("3", state("4"));
        // Refusing leaves no cancel_by, so the master's reopened chat no longer offers agree.
        assertTrue(!store.order("4").has("cancel_by"));
        assertTrue(!shown(chat("1002", "4")).contains("同意|"));
        applyCancel(chat("1001", "4"));
        m = chat("1002", "4");
        tap(m, "同意");
        assertEquals("5", state("4"));
        // The refund brings the user's balance to 500.00, and the order is at state 5.
        assertEquals("500.00", store.user("1001").get("money_pay").getAsString());
        assertGone(m, "cs1002");
        // The user's side is checked by reopening the chat and having the master send the
        // agree_cancel control text, which closes it and clears the user's copy.
        assertGone(receive("#agree_cancel_SUCESS"), "cs1001");
    }

    /** 断网时点“取消订单”“完成订单”：加载框关掉，提示网络异常 */
    @Test
    public void orderButtonsOffline() {
        RongConversationActivity c = chat("1001", "4");
        // The server address now points at a port where every request fails.
        System.setProperty("gt.url", "http://127.0.0.1:1/");
        for (String button : new String[]{"取消订单", "完成订单"}) {
            tap(c, button);
            assertEquals("网络异常，请检查网络", toast());
            // Any loading window left over must be hidden after each failure.
            for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue(button, !(d instanceof LoadingWindow) || !d.isShowing());
        }
    }

    /** 用户开着会话时，收到师傅发来的控制消息 text */
    private RongConversationActivity receive(String text) {
        RongCloud.setCurrentUser("cs1001");
        // Opens the user's chat on gt_order_4 straight from an intent, without the order detail
        // screen.
        Intent i = new Intent(app, RongConversationActivity.class).putExtra("ConversationType", "GROUP").putExtra("targetId", "gt_order_4");
        RongConversationActivity c = start(RongConversationActivity.class, i);
        // The message is sent as the master into the same group, and settle delivers it to the
        // open screen.
        RongCloud.sendAs("cs1002", Message.obtain("gt_order_4", Conversation.ConversationType.GROUP, TextMessage.obtain(text)));
        settle();
        return c;
    }

    /** 会话页已关，user 的这个群会话没了 */
    private static void assertGone(RongConversationActivity chat, String user) {
        assertTrue(chat.isFinishing());
        // The user's copy of the group must hold no messages.
        assertTrue(RongCloud.getMessages(user, Conversation.ConversationType.GROUP, "gt_order_4").isEmpty());
    }

    /** 点“完成订单”，在确认框里点确定 */
    private String finishOrder(RongConversationActivity a) {
        tap(a, "完成订单");
        FinishOrderAlertWindow w = dialog(FinishOrderAlertWindow.class);
        // The dialog text is captured before confirming, because it differs between master and
        // user.
        String text = texts(w.view);
        click(w.getSureBtn());
        return text;
    }

    /** 师傅提醒用户完成；有待付的补差价时用户申请完成要师傅同意：师傅拒绝；再申请，师傅同意，订单完成、群禁言，两边的会话都消失 */
    @Test
    public void finish() throws Exception {
        RongConversationActivity m = chat("1002", "4");
        // For the master, the dialog only reminds the user, and it adds a notice for user 1001.
        assertTrue(finishOrder(m).contains("订单完成需用户同意"));
        JsonObject notice = store.list("notices").get(store.list("notices").size() - 1);
        assertEquals("1001|师傅提醒您完成订单！", notice.get("uid").getAsString() + "|" + notice.get("con").getAsString());
        // An unpaid extra charge of 50 means the user's finish needs the master's approval.
        tap(m, "补差价");
        dialog(AlertWindow.class).getEditText().setText("50");
        click(dialog(AlertWindow.class).getSureBtn());
        RongConversationActivity c = chat("1001", "4");
        assertTrue(finishOrder(c).contains("补差价待支付，需师傅同意。"));
        // State codes: 6 while waiting for the master to approve finishing, 11 after a refusal
        // (extra charge pending), 7 once finished.
        assertEquals("6", state("4"));
        assertTrue(shown(c), shown(c).contains("申请完成，等待对方确认！|"));
        m = chat("1002", "4");
        assertTrue(shown(m), shown(m).contains("完成订单申请|同意后订单完成，会话消失|拒绝|同意|"));
        tap(m, "拒绝");
        assertEquals("11", state("4"));
        finishOrder(chat("1001", "4"));
        assertEquals("6", state("4"));
        // MainActivity is running when the master agrees.
        start(MainActivity.class);
        m = chat("1002", "4");
        tap(m, "同意");
        assertEquals("7", state("4"));
        assertEquals("1480.50", store.user("1002").get("money_pay").getAsString());
        assertGone(m, "cs1002");
        // The user's chat is closed by the agree_finish control text that the master's side sends.
        assertGone(receive("#agree_finish_SUCESS_1001_#"), "cs1001");
        assertTrue(store.order("4").get("muted").getAsBoolean());
    }

    /** 师傅拍施工前的照片：MainActivity 上传七牛、记到订单，群里出现“施工前”的照片消息 */
    @Test
    public void workPicture() throws Exception {
        // Places pipe.jpg in the shared pictures directory so the photo step has a file to use.
        media(Environment.DIRECTORY_PICTURES, "pipe.jpg");
        login("1002");
        // MainActivity has to be running because the upload to Qiniu happens there.
        start(MainActivity.class);
        RongConversationActivity m = chat("1002", "4");
        tap(m, "施工前");
        // Polls until the photo message shows, since the upload finishes later.
        waitFor(() -> shown(m).contains("李师傅|施工前|"));
        settle();
        JsonObject img = store.order("4").getAsJsonArray("imgs").get(0).getAsJsonObject();
        // type 1 marks a before-work photo, and its url must match the last chat message's imgUrl.
        assertEquals("1", img.get("type").getAsString());
        assertEquals(img.get("url_img").getAsString(), last("gt_order_4").getExpansion().get("imgUrl"));
        assertTrue(img.get("url_img").getAsString().endsWith("pipe.jpg"));
    }

    /** 群 qun 里最后一条消息 */
    private Message last(String qun) {
        // Reads the current Rong user's copy of the group; an empty group makes get throw
        // IndexOutOfBoundsException.
        List<Message> l = RongCloud.getMessages(RongCloud.currentUserId(), Conversation.ConversationType.GROUP, qun);
        return l.get(l.size() - 1);
    }

    /** 师傅补差价，用户拒绝；已完成的订单不能补差价 */
    @Test
    public void extraCharge() {
        RongConversationActivity m = chat("1002", "4");
        tap(m, "补差价");
        AlertWindow w = dialog(AlertWindow.class);
        w.getEditText().setText("50");
        click(w.getSureBtn());
        // An extra charge moves the order from 3 to 11, and the user's refusal returns it to 3.
        assertEquals("11", state("4"));
        // The master sees the charge, but only the user gets a pay button.
        assertTrue(shown(m), shown(m).contains("补差价|¥50|") && !shown(m).contains("去支付"));
        RongConversationActivity c = chat("1001", "4");
        assertTrue(shown(c), shown(c).contains("补差价|¥50|拒绝|去支付|"));
        tap(c, "拒绝");
        assertEquals("3", state("4"));
        assertTrue(shown(c), !shown(c).contains("去支付"));
        // Order 5 is already finished, so the extra charge is refused.
        tap(chat("1002", "5"), "补差价");
        assertEquals("当前状态不能补差价", toast());
    }

    /** 用户付补差价：还没有支付密码、输错支付密码，再用微信支付（测试扮演微信：回调已付款并返回成功） */
    @Test
    public void payExtraCharge() {
        RongConversationActivity m = chat("1002", "4");
        tap(m, "补差价");
        dialog(AlertWindow.class).getEditText().setText("50");
        click(dialog(AlertWindow.class).getSureBtn());
        // The user's password is emptied in the store, so paying from the balance sends the user
        // off to set one.
        store.user("1001").addProperty("pay_pwd", "");
        RongConversationActivity c = chat("1001", "4");
        tap(c, "去支付");
        click(dialog(PayDialog.class).findViewById(R.id.jifen));
        assertEquals("请先设置支付密码", toast());
        assertEquals(PaymentPasswordActivity.class.getName(), next(c).getComponent().getClassName());
        store.user("1001").addProperty("pay_pwd", "135790");
        // Logging in again after the password is restored in the store.
        login("1001");
        click(dialog(PayDialog.class).findViewById(R.id.jifen));
        payPassword("111111");
        // Polls because the wrong-password toast comes only after the request returns.
        waitFor(() -> "支付密码错误".equals(toast()));
        assertEquals("11", state("4"));
        installWeChat();
        click(dialog(PayDialog.class).findViewById(R.id.weixin));
        // Picking WeChat alone does not change the state; only the paid callback for the latest
        // prepay id does.
        assertEquals("11", state("4"));
        paidByWeChat(store.lastPrepayId());
        assertEquals("3", state("4"));
        assertTrue(shown(c), !shown(c).contains("去支付"));
    }
}
