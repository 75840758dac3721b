/*
 * Tests the shop application reached from the personal centre. open logs in and follows the
 * business_in entry, and the helpers fill, pick, crop and submit drive the form. A submit returns
 * the toast it caused. An accepted application puts the user's shop into review and adds a record
 * to the store's shops list. Required fields are checked one at a time in a fixed order, and a
 * master is refused before the form opens.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Before;
import org.junit.Test;

/** 店家入驻 */
public class BussinessInActivityTest extends GtTest {

    /**
     * Every test starts with shop.png placed as the picture to pick.
     */
    @Before
    public void picture() throws Exception {
        picture("shop.png");
    }

    /** 个人中心的“店家入驻”：店铺状态 0 时打开入驻表（type 1） */
    private BussinessInActivity open(String uid) {
        login(uid);
        CenterInfoActivity c = start(CenterInfoActivity.class);
        click(c, R.id.business_in);
        Intent i = next(c);
        // A shop state of 0 opens the form with type "1", checked before it is started.
        assertEquals("1", i.getStringExtra("type"));
        return start(BussinessInActivity.class, i);
    }

    private void pick(BussinessInActivity a, int list, int i) {
        // Clicks the row at index i of the given list; that row must be bound, or
        // findViewHolderForAdapterPosition returns null.
        click(((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(i).itemView);
    }

    private String submit(BussinessInActivity a) {
        // Clicks submit and returns the resulting toast, so each check sees one message.
        click(a, R.id.publish_info);
        return toast();
    }

    /** 填满表单（法人、身份证照片由 user/user_info 预填） */
    private void fill(BussinessInActivity a) {
        // Service method is picked before distance, since choosing a distance first is refused.
        type(a, R.id.business_name, "张记水电");
        type(a, R.id.business_easy_name, "水电材料");
        chooseAddress(a);
        pick(a, R.id.fs_recy, 0);
        pick(a, R.id.juli_recy, 1);
        click(a, R.id.add_License);
        click(a, R.id.add_door);
        type(a, R.id.notice_ed, "开业大吉");
    }

    /** 选一张身份证照片，裁剪 */
    private void crop(BussinessInActivity a, int card) {
        // Clicks one ID photo slot, then crops the picked picture.
        click(a, card);
        crop(a);
    }

    private JsonObject shop(String uid) {
        // Finds the user's shop record; null means nothing was submitted.
        return record("shops", "uid", uid);
    }

    /** 预填法人信息，填表、选址、选取送方式和距离、传执照和门头照，提交后店铺待审核 */
    @Test
    public void appliesForAShop() {
        BussinessInActivity a = open("1001");
        // Legal-person name, ID number and phone come prefilled from the user's record.
        assertEquals("张三|330102199001011235|13800000001", text(a, R.id.legal_persons_name) + "|" + text(a, R.id.legal_persons_card) + "|" + text(a, R.id.business_number));
        fill(a);
        assertEquals("提交成功，请等待审核", submit(a));
        assertTrue(a.isFinishing());
        assertEquals("2", store.user("1001").get("user_shop").getAsString());
        CenterInfoActivity c = start(CenterInfoActivity.class);
        click(c, R.id.business_in);
        assertEquals("审核中，请耐心等待！", toast());
        JsonObject s = shop("1001");
        assertEquals("张记水电|水电材料|张三|免费取送|1公里|开业大吉|http://image.example/z1.jpg", String.join("|", s.get("shop_name").getAsString(),
                s.get("shop_con").getAsString(), s.get("shop_fr").getAsString(), s.get("ps_fangshi").getAsString(), s.get("ps_juli").getAsString(),
                s.get("shop_gg").getAsString(), s.get("url_sfz_z").getAsString()));
        // Door and licence photos, the chosen address and a latitude near the stored location must
        // also be saved.
        assertTrue(s.toString(), s.get("url_mtz").getAsString().startsWith("http://images.example/") && s.get("url_zz").getAsString().endsWith("shop.png")
                && s.get("shop_address").getAsString().length() > 0 && s.get("latitude").getAsString().startsWith("30.2"));
    }

    /** 必填项依次提示：全称、地址、简介、法人、取送方式（选距离前）、距离、身份证正反面和手持照、公告 */
    @Test
    public void asksForEachRequiredField() {
        // With the user's ID photo URLs cleared, the three ID photo checks become reachable.
        store.user("1001").addProperty("url_sfz", "");
        BussinessInActivity a = open("1001");
        assertEquals("请填写商家全称", submit(a));
        type(a, R.id.business_name, "张记水电");
        assertEquals("请选择地址", submit(a));
        chooseAddress(a);
        assertEquals("请填写商家简介", submit(a));
        type(a, R.id.business_easy_name, "水电材料");
        type(a, R.id.legal_persons_name, "");
        assertEquals("请填写法人姓名", submit(a));
        type(a, R.id.legal_persons_name, "张三");
        pick(a, R.id.juli_recy, 1);
        // Choosing a distance before a service method only shows a toast.
        assertEquals("请先选择服务方式！", toast());
        pick(a, R.id.fs_recy, 0);
        assertEquals("请填写配送距离", submit(a));
        pick(a, R.id.juli_recy, 1);
        assertEquals("请上传身份证正面", submit(a));
        crop(a, R.id.iv1);
        assertEquals("请上传身份证反面", submit(a));
        crop(a, R.id.iv2);
        assertEquals("请上传手持照", submit(a));
        crop(a, R.id.iv3);
        assertEquals("请填写公告", submit(a));
        // No failed submit creates a shop record.
        assertEquals(null, shop("1001"));
    }

    /** 师傅在个人中心点店家入驻：提示不能注册，不打开入驻表 */
    @Test
    public void masterCannotApply() {
        login("1002");
        CenterInfoActivity c = start(CenterInfoActivity.class);
        click(c, R.id.business_in);
        assertEquals("已经成为师傅，无法注册店铺！", toast());
        // No activity is started, so next returns null.
        assertEquals(null, next(c));
    }
}
