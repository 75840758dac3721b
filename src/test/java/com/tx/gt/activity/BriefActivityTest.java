/*
 * Checks the bio editor opened with the text and uid extras. It rejects unchanged or empty text
 * and counts characters out of 200. It stores the bio without its label prefix, and a banned user
 * gets the ban dialog instead of a save.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BriefActivityTest extends GtTest {

    /**
     * Logs in as uid and opens the editor for that same uid, so it is always the user's own
     * profile.
     */
    private BriefActivity open(String uid, String jj) {
        login(uid);
        return start(BriefActivity.class, new Intent(app, BriefActivity.class).putExtra("jj", jj).putExtra("uid", uid));
    }

    /** 自己主页的简介 → 修改简介；空的、未改的不提交，改了去掉“个人简介:”前缀存到后台 */
    @Test
    public void editsTheBio() {
        BriefActivity a = open("1001", "个人简介:家住西湖边");
        assertEquals("个人简介:家住西湖边", text(a, R.id.publish_detail));
        // Submitting the text exactly as opened is refused as unchanged.
        click(a, R.id.right_tv);
        assertEquals("请修改内容", toast());
        type(a, R.id.publish_detail, "");
        assertEquals("0/200", text(a, R.id.max_tv));
        click(a, R.id.right_tv);
        assertEquals("请填写内容", toast());
        assertFalse(a.isFinishing());

        type(a, R.id.publish_detail, "个人简介:会修水电");
        // The counter counts the whole field, prefix included: the 9-character entry shows 9/200.
        assertEquals("9/200", text(a, R.id.max_tv));
        click(a, R.id.right_tv);
        assertEquals("修改成功！", toast());
        assertTrue(a.isFinishing());
        // The store keeps only the part after the prefix.
        assertEquals("会修水电", store.user("1001").get("con").getAsString());
    }

    /** 封号中的用户改简介得 10000：封号窗口，详情里是封号原因 */
    @Test
    public void bannedUserSeesTheBan() {
        BriefActivity a = open("1004", "在这里编写个人简介");
        // The placeholder bio is not put into the field; the field is left with its hint.
        assertEquals("添加想要展示的内容吧", ((TextView) a.findViewById(R.id.publish_detail)).getHint().toString());
        type(a, R.id.publish_detail, "钓鱼");
        click(a, R.id.right_tv);
        Dialog ban = ShadowDialog.getLatestDialog();
        assertEquals("30天", text(ban, R.id.arrive_time));
        assertTrue(text(ban, R.id.down_time).endsWith("后自动解封"));
        click(ban.findViewById(R.id.detail));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("封号详情", text(tip, R.id.cancel_title));
        assertEquals("发布违规广告", text(tip, R.id.cancel_content));
        // The ban answer leaves the stored bio empty.
        assertEquals("", store.user("1004").get("con").getAsString());
    }
}
