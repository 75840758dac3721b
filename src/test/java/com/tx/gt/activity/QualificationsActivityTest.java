/*
 * Checks that the qualification screen for master 1002, passed as string extra id, shows the
 * majors, range, city, order count, level, signature and certificate count, each after its label.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

public class QualificationsActivityTest extends GtTest {

    /** 从别人的主页看师傅资质（index/sf_one） */
    @Test
    public void showsAMastersQualifications() {
        login("1001");
        QualificationsActivity a = start(QualificationsActivity.class, new Intent(app, QualificationsActivity.class).putExtra("id", "1002"));
        // Expected texts keep the spacing the screen builds, such as two spaces before the order
        // count 1.
        assertEquals("师傅专业： 水电维修,管道疏通", text(a, R.id.mul_text));
        assertEquals("接单距离： 5公里内", text(a, R.id.jl_tv));
        assertEquals("所属城市： 杭州市", text(a, R.id.city_tv));
        assertEquals("接单数量：  1", text(a, R.id.jds_tv));
        assertEquals("师傅等级： LV2", text(a, R.id.level_text));
        assertEquals("师傅签名： 专业水电，质量保证", text(a, R.id.masterauth_detail));
        assertEquals("师傅证件： 2个", text(a, R.id.sfzj_tv));
    }
}
