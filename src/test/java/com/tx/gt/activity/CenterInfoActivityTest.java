/*
 * Checks the personal centre opened from the home avatar: name, number, level, balance, points and
 * last income. Its rows lead to the profile, level and settings screens, and the profile shows the
 * same user number.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;

public class CenterInfoActivityTest extends GtTest {

    /**
     * Returns the class name of the intent's explicit target component.
     */
    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    /** 首页头像 → 个人中心：昵称、ID、等级、余额、积分、最后一笔收入；各行通往资料、等级、设置 */
    @Test
    public void showsMyCentre() {
        UserInfo u = login("1001");
        MainActivity m = start(MainActivity.class);
        click(m, R.id.head_view);
        Intent in = next(m);
        assertEquals(CenterInfoActivity.class.getName(), cls(in));
        CenterInfoActivity a = start(CenterInfoActivity.class, in);
        assertEquals("张三", text(a, R.id.my_name));
        assertEquals("ID: 101001", text(a, R.id.my_id));
        assertEquals("LV2", text(a, R.id.my_level));
        assertEquals("300.00", text(a, R.id.my_monery));
        assertEquals("120", text(a, R.id.my_integral_value));
        // The last income amount is followed by two spaces and a label.
        assertEquals("500.00  最后一笔", text(a, R.id.zh_tv));
        assertEquals("101001", u.getUser_number());
        click(a, R.id.my_info);
        assertEquals(MyInfoActivity.class.getName(), cls(next(a)));
        click(a, R.id.level_btn);
        assertEquals(MyLevelActivity.class.getName(), cls(next(a)));
        click(a, R.id.right);
        in = next(a);
        assertEquals(AppSettingActivity.class.getName(), cls(in));
        assertEquals("设置", text(start(AppSettingActivity.class, in), R.id.tv_title));
        // The profile is started directly and shows the number held in the session.
        MyInfoActivity info = start(MyInfoActivity.class);
        assertEquals("101001", text(info, R.id.center_id));
    }
}
