/*
 * Follows shop owner 1003 from the personal center into the shop page. It checks the shop details
 * and the dial intent for the shop's phone, then edits the pickup and delivery settings. Choosing
 * the fourth way hides the distance list, an empty notice is refused, and a filled notice is saved
 * to the store and closes the settings page.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

public class UserShopActivityTest extends GtTest {

    /** 个人中心（店铺已通过）进我的入驻（带 token 头取 index/shop_one），拨打店铺电话；取送设置：改为到店购买和新公告，公告必填 */
    @Test
    public void showsMyShopAndChangesItsSettings() {
        login("1003");
        CenterInfoActivity c = start(CenterInfoActivity.class);
        click(c, R.id.business_in);
        UserShopActivity a = start(UserShopActivity.class, next(c));
        // The fields are joined with | so a single comparison shows all of them. The ID number
        // comes back masked.
        assertEquals("王记五金店|法人：王五|证件：330106********081242|杭州市西湖区文三路100号|13800000003", String.join("|", text(a, R.id.shop_title),
                text(a, R.id.shop_legal_persons), text(a, R.id.shop_documents), text(a, R.id.shop_address), text(a, R.id.shop_phone_number)));
        click(a, R.id.shop_phone);
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL + " tel:13800000003", dial.getAction() + " " + dial.getData());
        click(a, R.id.shop_set);
        UserShopSetActivity set = start(UserShopSetActivity.class, next(a));
        assertEquals("新店开业，全场九折", text(set, R.id.notice_ed));
        RecyclerView ways = set.findViewById(R.id.way_recy);
        // Adapter position 3 is the fourth way option, the one that hides the distance list.
        click(ways.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(View.GONE, set.findViewById(R.id.distance_recy).getVisibility());
        type(set, R.id.notice_ed, "");
        click(set, R.id.right_tv);
        assertEquals("请填写店铺公告", toast());
        type(set, R.id.notice_ed, "周末休息");
        click(set, R.id.right_tv);
        assertEquals("修改成功", toast());
        assertTrue(set.isFinishing());
        JsonObject shop = store.list("shops").get(0);
        // The distance keeps its earlier value even though its list was hidden.
        assertEquals("到店购买|2公里|周末休息", shop.get("ps_fangshi").getAsString() + "|" + shop.get("ps_juli").getAsString() + "|" + shop.get("shop_gg").getAsString());
    }
}
