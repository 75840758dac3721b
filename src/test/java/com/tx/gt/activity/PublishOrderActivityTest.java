/*
 * Tests the order posting form and the two ways back into it from an order detail. pick clicks a
 * grid cell and settles, so the category state updates before the next step. A successful post
 * stores order 8 with state 1 (awaiting review); failed validation stores nothing.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.app.Dialog;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PublishOrderActivityTest extends GtTest {

    private static String s(JsonObject o, String k) {
        // Gson's get returns null for a missing key, so an absent field fails with a
        // NullPointerException.
        return o.get(k).getAsString();
    }

    private void pick(PublishOrderActivity a, int grid, int position) {
        GridView g = a.findViewById(grid);
        // performItemClick is called with no view and id 0, so the grid's listener can only use
        // the position.
        g.performItemClick(null, position, 0);
        settle();
    }

    /** 填表、选分类、地址和图片，发布；订单进后台，待审核 */
    @Test
    public void postsAnOrder() throws Exception {
        login("1001");
        // Places leak.jpg in the pictures directory so plus_img has an image to attach.
        media(Environment.DIRECTORY_PICTURES, "leak.jpg");
        PublishOrderActivity a = start(PublishOrderActivity.class);
        // The first category grid offers six entries.
        assertEquals(6, ((GridView) a.findViewById(R.id.pop_one)).getAdapter().getCount());
        // These two picks end up as repair_major_id "1" / 电路维修 and repair_type "2" / 72小时内上门 in
        // the stored order.
        pick(a, R.id.pop_one, 0);
        pick(a, R.id.pop_two, 1);
        type(a, R.id.publish_title, "卫生间灯不亮");
        type(a, R.id.publish_detail, "开关按了没反应");
        chooseAddress(a);
        click(a, R.id.plus_img);
        assertEquals(1, ((GridView) a.findViewById(R.id.detail_gridview)).getAdapter().getCount());
        click(a, R.id.publish_info);
        // The fixture's next order id is 8; waiting for it covers the asynchronous image upload
        // and post.
        waitFor(() -> store.order("8") != null);
        settle();
        JsonObject o = store.order("8");
        assertEquals("发布成功，等待平台审核", toast());
        assertEquals("卫生间灯不亮", s(o, "repair_title"));
        assertEquals("1", s(o, "repair_major_id"));
        assertEquals("电路维修", s(o, "repair_major_name"));
        assertEquals("2", s(o, "repair_type"));
        assertEquals("72小时内上门", s(o, "repair_switch_time"));
        assertEquals("1001", s(o, "repair_user_id"));
        assertEquals("0", s(o, "type"));
        assertEquals("1", s(o, "repair_state"));
        // repair_detailed holds the uploaded image URL, so it ends in the picked file's .jpg
        // extension.
        assertEquals(true, s(o, "repair_detailed").endsWith(".jpg"));
        assertEquals(true, a.isFinishing());
    }

    /** 必填项：标题、分类、地址、描述、图片依次提示 */
    @Test
    public void asksForEachRequiredField() {
        login("1001");
        PublishOrderActivity a = start(PublishOrderActivity.class);
        click(a, R.id.publish_info);
        assertEquals("请填写订单标题", toast());
        type(a, R.id.publish_title, "修东西");
        click(a, R.id.publish_info);
        assertEquals("请选择服务分类", toast());
        // A pick in pop_one alone still fails the category check; a pick in pop_two is also
        // required.
        pick(a, R.id.pop_one, 1);
        click(a, R.id.publish_info);
        assertEquals("请选择服务分类", toast());
        pick(a, R.id.pop_two, 0);
        click(a, R.id.publish_info);
        assertEquals("请选择服务地址", toast());
        chooseAddress(a);
        click(a, R.id.publish_info);
        assertEquals("请填写需求描述", toast());
        type(a, R.id.publish_detail, "坏了");
        click(a, R.id.publish_info);
        assertEquals("请上传图片或视频", toast());
        // None of the refused submits stored an order.
        assertNull(store.order("8"));
    }

    /** 已取消的订单“重新发单”：标题、描述、分类、图片带入，重选地址后发布为新订单 */
    @Test
    public void repostsACancelledOrder() {
        // Order 6 is cancelled, so its button reads 重新发单 and opens ReOrderActivity with the title
        // and detail filled in.
        OrderDetailActivity d = orderDetail("1001", "6");
        assertEquals("重新发单", text(d, R.id.commit_btn));
        click(d, R.id.commit_btn);
        ReOrderActivity a = start(ReOrderActivity.class, next(d));
        assertEquals("换门锁", text(a, R.id.publish_title));
        assertEquals("钥匙丢了", text(a, R.id.publish_detail));
        // The address is not carried over and must be chosen again.
        click(a, R.id.publish_info);
        assertEquals("请选择服务地址", toast());
        chooseAddress(a);
        click(a, R.id.publish_info);
        JsonObject o = store.order("8");
        assertEquals("换门锁", s(o, "repair_title"));
        assertEquals("3", s(o, "repair_major_id"));
        assertEquals("换锁芯", s(o, "repair_major_name"));
        // The new order reuses order 6's image URL unchanged.
        assertEquals("http://image.example/o6.jpg", s(o, "repair_detailed"));
    }

    /** 被驳回的订单：确认后查过封号，打开空白的发单页 */
    @Test
    public void rejectedOrderOpensANewForm() {
        // Order 7 was rejected; the dialog shows the rejection reason followed by a repost
        // question.
        OrderDetailActivity d = orderDetail("1001", "7");
        assertEquals("已驳回", text(d, R.id.commit_btn));
        click(d, R.id.commit_btn);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("描述不清楚，请补充故障情况,是否重新发单?", text(tip, R.id.cancel_content));
        click(tip.findViewById(R.id.save));
        assertEquals(PublishOrderActivity.class.getName(), next(d).getComponent().getClassName());
    }
}
