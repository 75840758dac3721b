/*
 * Checks that the level screen shows the nickname, the LV label, and a seek bar whose max is the
 * experience for the next level and whose progress is the user's current experience.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

public class MyLevelActivityTest extends GtTest {

    /** 个人中心 → 等级：LV 与经验进度（1001 有 150 经验，300 升 LV3） */
    @Test
    public void showsLevelAndExperience() {
        login("1001");
        MyLevelActivity a = start(MyLevelActivity.class);
        assertEquals("张三", text(a, R.id.level_nickname));
        assertEquals("LV2", text(a, R.id.level_lv));
        SeekBar bar = a.findViewById(R.id.level_seekbar);
        // With 150 experience out of 300, max is 300 and progress is 150, so the bar is half full.
        assertEquals(300, bar.getMax());
        assertEquals(150, bar.getProgress());
    }
}
