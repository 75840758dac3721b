/*
 * Edits the nickname starting from the profile screen. Saving is refused for an unchanged name and
 * for a blank one. A new name is trimmed, saved to the store, and closes the editor, and the
 * profile screen shows it after it resumes.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UpdateNicknameActivityTest extends GtTest {

    /** 个人信息 → 昵称；未改、清空时提示，改了就存到后台，回到个人信息显示新昵称 */
    @Test
    public void editsTheNickname() {
        login("1001");
        ActivityController<MyInfoActivity> info = Robolectric.buildActivity(MyInfoActivity.class).setup();
        settle();
        click(info.get(), R.id.my_update_nickname);
        assertEquals(UpdateNicknameActivity.class.getName(), next(info.get()).getComponent().getClassName());
        // The profile screen is paused while the editor runs, so resuming it later triggers the
        // reload that is checked at the end.
        info.pause();

        UpdateNicknameActivity a = start(UpdateNicknameActivity.class);
        assertEquals("张三", text(a, R.id.update_nickname));
        click(a, R.id.right_tv);
        assertEquals("昵称未修改", toast());
        // Two spaces count as empty, so the text is trimmed before the check, and the editor stays
        // open.
        type(a, R.id.update_nickname, "  ");
        click(a, R.id.right_tv);
        assertEquals("请输出昵称", toast());
        assertFalse(a.isFinishing());

        type(a, R.id.update_nickname, "张小三 ");
        click(a, R.id.right_tv);
        assertTrue(a.isFinishing());
        // The trailing space typed above is not in the stored value.
        assertEquals("张小三", store.user("1001").get("user_nickname").getAsString());

        info.resume();
        settle();
        assertEquals("张小三", text(info.get(), R.id.center_nickname));
    }
}
