/*
 * Robolectric test of the settings screen's contact and info entries. The contact row opens a
 * dialog that shows the service number, and confirming it starts a dial intent. Two more rows each
 * start their own activity.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CustomerServiceTest extends GtTest {

    /** 设置页「联系客服」弹出号码，确定后拨号；帮助与反馈、隐私与协议两个入口 */
    @Test
    public void settingsDialServiceAndOpenHelpAndAgreements() {
        login("1001");
        AppSettingActivity a = start(AppSettingActivity.class);
        click(a, R.id.contact_service);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("13000000000", text(d, R.id.txt_msg));
        click(d.findViewById(R.id.btn_pos));
        Intent dial = next(a);
        // Action and data are joined into one string so a single assertion covers both. The
        // dialled number must match the one the dialog showed.
        assertEquals(Intent.ACTION_DIAL + " tel:13000000000", dial.getAction() + " " + dial.getData());
        click(a, R.id.set_help_feedback);
        assertEquals(HelperAndFeedBackActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.set_privacy);
        assertEquals(XySelectActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
