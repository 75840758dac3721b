/*
 * Walks a verified master from the sign-in calendar into the master hub, checks that the nearby
 * order list shows one order with its distance, and opens its detail. The location is set on the
 * returned UserInfo before any screen starts, so the list request and the distance use it.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;

public class OrderAvActivityTest extends GtTest {

    /** 已认证师傅从签到页进入师傅页，订单页签列出附近待接的订单，点开进订单详情 */
    @Test
    public void listsOrdersNearTheMaster() {
        WelcomeActivity.init(app);
        UserInfo me = login("1002");
        // These coordinates produce the "0.1km" distance shown for order 1.
        me.setCurLatitude("30.2741");
        me.setCurLongitude("120.1551");
        SignCalendarActivity sign = start(SignCalendarActivity.class);
        assertEquals("已完成1单", text(sign, R.id.sign_widget_master));
        click(sign, R.id.sign_widget_master);
        Intent i = next(sign);
        assertEquals(OrderAvActivity.class.getName(), i.getComponent().getClassName());
        // The intent captured from the sign page is passed to start, so the hub gets the same
        // extras the real click would give it.
        OrderAvActivity hub = start(OrderAvActivity.class, i);
        RecyclerView list = hub.findViewById(R.id.content_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("厨房水管漏水", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("张三", text(list.getChildAt(0), R.id.tv_username));
        assertEquals("0.1km", text(list.getChildAt(0), R.id.distant_tv));
        click(list.getChildAt(0));
        Intent detail = next(hub);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order id travels as the string extra oid, "1" for the only listed order.
        assertEquals("1", detail.getStringExtra("oid"));
    }
}
