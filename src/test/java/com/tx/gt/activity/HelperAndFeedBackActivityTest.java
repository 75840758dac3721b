/*
 * Covers the feedback form and the agreement list. Empty feedback is refused with a toast, while
 * sent feedback lands in the reports store with type 2 and closes the page. Each agreement row
 * opens the agreement page with its own type.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

import java.util.List;

public class HelperAndFeedBackActivityTest extends GtTest {

    /** 写反馈提交，后台记下，页面关闭；空内容只提示 */
    @Test
    public void sendsFeedback() {
        login("1001");
        HelperAndFeedBackActivity a = start(HelperAndFeedBackActivity.class);
        click(a, R.id.publish_info);
        assertEquals("请填写反馈内容", toast());
        type(a, R.id.publish_detail, "希望增加夜间上门");
        // The counter shows typed length over a limit of 200; the typed text is 8 characters long,
        // so it reads 8/200.
        assertEquals("8/200", text(a, R.id.tv_num));
        click(a, R.id.publish_info);
        assertEquals("反馈成功，感谢您的建议", toast());
        List<JsonObject> reports = store.list("reports");
        JsonObject r = reports.get(reports.size() - 1);
        assertEquals("1001 2 希望增加夜间上门", r.get("uid").getAsString() + " " + r.get("type").getAsString() + " " + r.get("con").getAsString());
        assertTrue(a.isFinishing());
    }

    /** 协议列表按类型打开协议页 */
    @Test
    public void agreementListOpensEachAgreement() {
        XySelectActivity a = start(XySelectActivity.class);
        Intent i = null;
        for (int[] row : new int[][]{{R.id.set_service, 2}, {R.id.set_privacy_setting, 1}, {R.id.xy, 7}}) {
            click(a, row[0]);
            i = next(a);
            assertEquals(AgreementActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(row[1], i.getIntExtra("type", 0));
        }
        // i holds the intent from the last row, which has type 7, so the opened page is the one
        // whose title and content are checked next.
        AgreementActivity v = start(AgreementActivity.class, i);
        assertEquals("视频管理条例", text(v, R.id.tv_title));
        assertTrue(text(v, R.id.content).contains("禁止发布"));
    }
}
