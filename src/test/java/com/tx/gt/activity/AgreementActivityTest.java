/*
 * Checks that the agreement screen with type 1 loads the privacy policy HTML from the backend and
 * shows it as plain text.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

public class AgreementActivityTest extends GtTest {

    /** 隐私政策从后台取 HTML，显示为文字 */
    @Test
    public void showsThePrivacyPolicy() {
        // The type extra is an int; 1 selects the privacy policy.
        AgreementActivity a = start(AgreementActivity.class, new Intent(app, AgreementActivity.class).putExtra("type", 1));
        assertEquals("隐私政策", text(a, R.id.tv_title));
        assertTrue(text(a, R.id.content), text(a, R.id.content).contains("不会出售您的个人信息"));
    }
}
