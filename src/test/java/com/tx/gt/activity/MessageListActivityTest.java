/*
 * Tests the message centre. One side holds notices and personal notifications, the other holds
 * order group chats and private chats. Chat data is set up through RongCloud calls before the
 * screens open, and unread counts are read from the badges. The first test keeps an
 * ActivityController so it can pause and resume the screen, which makes the screen reload its
 * counts after a notice is read elsewhere.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.conversation.RongConversationActivity;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.RongCloud;
import io.rong.message.TextMessage;

public class MessageListActivityTest extends GtTest {

    /** 消息中心的通知页：未读公告数、个人通知；读过一条公告后未读数减少 */
    @Test
    public void readingANoticeLowersTheUnreadCount() {
        login("1001");
        // Built through a controller rather than start(), so pause() and resume() can be driven
        // later.
        ActivityController<MessageListActivity> c = Robolectric.buildActivity(MessageListActivity.class).setup();
        settle();
        MessageListActivity a = c.get();
        // Two notices are unread, so the badge and the notice count both read 2, and the newest
        // notice's title is shown.
        assertEquals("2", text(a, R.id.message_red1));
        assertEquals("2", text(a, R.id.system_num));
        assertEquals("端午节活动", text(a, R.id.system_title));
        View row = ((RecyclerView) a.findViewById(R.id.content_view)).getChildAt(0);
        assertEquals("订单已被接单", text(row, R.id.message_title));
        // Tapping a personal notification opens a dialog with its full text.
        click(row);
        assertEquals("您的订单“更换电闸”已被李师傅接单。", text(ShadowDialog.getLatestDialog(), R.id.cancel_content));
        click(a, R.id.system_all);
        Intent all = next(a);
        assertEquals(SystemAllActivity.class.getName(), all.getComponent().getClassName());
        SystemAllActivity s = start(SystemAllActivity.class, all);
        click(((RecyclerView) s.findViewById(R.id.content_view)).getChildAt(0));
        s.finish();
        // Pausing and resuming after leaving the notice list makes the screen fetch its counts
        // again, and both drop to 1.
        c.pause().resume();
        settle();
        assertEquals("1", text(a, R.id.message_red1));
        assertEquals("1", text(a, R.id.system_num));
    }

    /** 从首页进消息中心；订单群聊与私信的未读数；点订单聊天进群，私信页按用户名列出会话 */
    @Test
    public void listsOrderChatsAndPrivateChats() {
        login("1001");
        // Chat user cs1001 gets one unread group message in gt_order_4 from cs1002 and one private
        // message from cs1003.
        RongCloud.setCurrentUser("cs1001");
        RongCloud.joinGroup("gt_order_4", "cs1001", "cs1002");
        RongCloud.sendAs("cs1002", Message.obtain("gt_order_4", Conversation.ConversationType.GROUP, TextMessage.obtain("明天上午上门")));
        RongCloud.sendAs("cs1003", Message.obtain("cs1001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("您好，在吗")));
        MainActivity m = start(MainActivity.class);
        click(m, R.id.l_message);
        MessageListActivity a = start(MessageListActivity.class, next(m));
        // There is one unread message in each section: order chats and private chats.
        assertEquals("1", text(a, R.id.message_red2));
        assertEquals("1", text(a, R.id.message_red3));

        click(a, R.id.order_linear);
        RecyclerView orders = a.findViewById(R.id.recycler);
        assertEquals(3, orders.getAdapter().getItemCount());
        View row = orders.getChildAt(0);
        // Row 0 joins the sender's nickname, the order title and the unread count.
        assertEquals("李师傅 更换电闸 1", text(row, R.id.message_nickname) + " " + text(row, R.id.message_title) + " " + text(row, R.id.message_red_img));
        click(row);
        Intent chat = next(a);
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The group id is gt_order_ followed by the order id, and both are passed to the chat
        // screen.
        assertEquals("gt_order_4 4", chat.getStringExtra("targetId") + " " + chat.getStringExtra("order_id"));

        click(a, R.id.shop_linear);
        // Private conversations load asynchronously, so the test waits until the sender's name
        // appears and then checks the last message and the unread label.
        waitFor(() -> find(a.getWindow().getDecorView(), "王老板") != null);
        assertNotNull(find(a.getWindow().getDecorView(), "您好，在吗"));
        assertNotNull(find(a.getWindow().getDecorView(), "未读 1"));
    }
}
