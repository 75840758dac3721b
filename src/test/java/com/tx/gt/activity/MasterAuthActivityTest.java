/*
 * Tests the master application form. The flow covers picking skills from two linked grids,
 * choosing an order radius, writing an introduction, attaching certificates and submitting.
 * Results are read back from the backend store, where user_worker and the masters record show the
 * state of the application. Further cases cover the order of required fields, refusal for a shop
 * owner or a pending application, and resubmitting after a rejection.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

public class MasterAuthActivityTest extends GtTest {

    private MasterAuthActivity open(String uid, String reject) {
        login(uid);
        return start(MasterAuthActivity.class, new Intent(app, MasterAuthActivity.class).putExtra("reject", reject));
    }

    private void pick(MasterAuthActivity a, int grid, int pos) {
        GridView g = a.findViewById(grid);
        // Clicks with a freshly built item view from the adapter rather than an on-screen child,
        // so it works whether or not that item is laid out. settle() then lets the detail grid
        // refresh.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        settle();
    }

    private String item(MasterAuthActivity a, int grid, int pos) {
        GridView g = a.findViewById(grid);
        // Reads the label from a newly built item view, independent of what is on screen.
        return text(g.getAdapter().getView(pos, null, g), R.id.item_btn);
    }

    private JsonObject master(String uid) {
        // Null until the user has applied.
        return record("masters", "uid", uid);
    }

    /** 实名用户选专业、距离、简介并上传一张证书，提交后申请处于审核中 */
    @Test
    public void appliesToBeAMaster() throws Exception {
        // Places zs.jpg in the pictures folder so the image picker has a file to return.
        media(Environment.DIRECTORY_PICTURES, "zs.jpg");
        MasterAuthActivity a = open("1001", "0");
        assertEquals("张三", text(a, R.id.real_auth_name));
        assertEquals("水电维修", item(a, R.id.classify_group, 0));
        // Group 3 item 1 and group 0 item 0 come from different groups, yet both stay selected.
        // They are shown joined by the Chinese list mark and stored comma-joined, in the order
        // picked.
        pick(a, R.id.classify_group, 3);
        assertEquals("马桶疏通", item(a, R.id.detail_classif, 1));
        pick(a, R.id.detail_classif, 1);
        pick(a, R.id.classify_group, 0);
        pick(a, R.id.detail_classif, 0);
        assertEquals("已选：马桶疏通、水管维修", text(a, R.id.mul_text));
        ((RadioButton) a.findViewById(R.id.rb2)).setChecked(true);
        type(a, R.id.sm_ed, "八年水电经验");
        RecyclerView zs = a.findViewById(R.id.recycler);
        click(zs.getChildAt(0).findViewById(R.id.fiv));
        // One certificate was added; the adapter's count holds one cell beyond the pictures.
        assertEquals(1, zs.getAdapter().getItemCount() - 1);
        click(a, R.id.publish_info);
        // Submission ends asynchronously, so the test waits for the page to finish before reading
        // the toast and the store.
        waitFor(a::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        // user_worker 2 is the state that the sign page shows as under review in the next test.
        assertEquals("2", store.user("1001").get("user_worker").getAsString());
        JsonObject m = master("1001");
        assertEquals("马桶疏通,水管维修", m.get("worker_major_id").getAsString());
        assertEquals("5", m.get("num_jd_jl").getAsString());
        assertEquals("八年水电经验", m.get("worker_introduction").getAsString());
        assertTrue(m.get("worker_certificate").getAsString().endsWith("zs.jpg"));
    }

    /** 选水管维修、2.5 公里、填简介 */
    private void fill(MasterAuthActivity a) {
        pick(a, R.id.classify_group, 0);
        pick(a, R.id.detail_classif, 0);
        ((RadioButton) a.findViewById(R.id.rb1)).setChecked(true);
        type(a, R.id.sm_ed, "会修水管");
    }

    /** 必填项：专业、接单距离、简介，缺哪项提示哪项，什么都不提交 */
    @Test
    public void asksForEachRequiredField() {
        MasterAuthActivity a = open("1001", "0");
        // Validation checks skill, then radius, then introduction, and each click stops at the
        // first missing field.
        click(a, R.id.publish_info);
        assertEquals("请选择专业技能", toast());
        pick(a, R.id.classify_group, 1);
        pick(a, R.id.detail_classif, 2);
        click(a, R.id.publish_info);
        assertEquals("请选择接单距离", toast());
        ((RadioButton) a.findViewById(R.id.rb4)).setChecked(true);
        click(a, R.id.publish_info);
        assertEquals("请填写个人简介", toast());
        // Nothing was sent: user_worker stays 0 and no masters record exists.
        assertEquals("0", store.user("1001").get("user_worker").getAsString());
        assertEquals(null, master("1001"));
    }

    /** 签到页的师傅入口拦下店主和审核中的申请；审核中的申请也不能再提交 */
    @Test
    public void refusesAShopOwnerAndAPendingApplication() {
        login("1003");
        SignCalendarActivity sign = start(SignCalendarActivity.class);
        // User 1003 already owns a shop, so the sign page's master entry only shows a toast and
        // starts nothing.
        click(sign, R.id.sign_widget_master);
        assertEquals("已经成为店主，无法注册师傅！", toast());
        assertEquals(null, next(sign));
        // Edits the stored record directly; the sign page opened next reads it as pending.
        store.user("1001").addProperty("user_worker", "2");
        login("1001");
        sign = start(SignCalendarActivity.class);
        assertEquals("审核中", text(sign, R.id.sign_widget_master));
        click(sign, R.id.sign_widget_master);
        assertEquals("师傅审核中，请耐心等待！", toast());
        // Opening the form directly skips the sign page's check, but the form itself still refuses
        // to submit.
        MasterAuthActivity a = start(MasterAuthActivity.class, new Intent(app, MasterAuthActivity.class).putExtra("reject", "0"));
        fill(a);
        click(a, R.id.publish_info);
        assertEquals("审核中，请耐心等待！", toast());
        assertTrue(!a.isFinishing());
    }

    /** 被驳回的申请：显示驳回原因，重新提交后再次进入审核 */
    @Test
    public void resubmitsARejectedApplication() {
        MasterAuthActivity a = open("1001", "0");
        fill(a);
        click(a, R.id.publish_info);
        waitFor(a::isFinishing);
        // 后台驳回
        store.user("1001").addProperty("user_worker", "3");
        // con holds the rejection reason that the reopened form shows after its prefix.
        master("1001").addProperty("con", "证书照片模糊");
        // reject 3 matches the stored rejected state.
        a = start(MasterAuthActivity.class, new Intent(app, MasterAuthActivity.class).putExtra("reject", "3"));
        assertEquals("审核未通过：证书照片模糊", text(a, R.id.auth_title_text));
        pick(a, R.id.classify_group, 1);
        pick(a, R.id.detail_classif, 0);
        ((RadioButton) a.findViewById(R.id.rb3)).setChecked(true);
        type(a, R.id.sm_ed, "会修空调");
        click(a, R.id.publish_info);
        waitFor(a::isFinishing);
        assertEquals("2", store.user("1001").get("user_worker").getAsString());
        JsonObject m = master("1001");
        // rb3 is stored as 10.
        assertEquals("10", m.get("num_jd_jl").getAsString());
        assertEquals("空调维修", m.get("worker_major_id").getAsString());
        // Resubmitting clears the old reason but keeps the real name.
        assertEquals("", m.get("con").getAsString());
        assertEquals("张三", m.get("z_name").getAsString());
    }
}
