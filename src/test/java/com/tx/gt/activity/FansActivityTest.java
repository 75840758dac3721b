/*
 * Starts on another user's home page, opens the fans list and follows a fan from there, then opens
 * the following list from the same home page. Both lists are reached through intents taken from
 * that one home activity, so its instance is kept from the first step to the last.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

import java.util.List;

public class FansActivityTest extends GtTest {

    /** 主页 → 粉丝：新粉丝在前，自己那行没有关注钮；关注别人，点一行进他的主页 */
    @Test
    public void listsFansAndFollowsOne() {
        login("1001");
        PersonHomeActivity home = start(PersonHomeActivity.class, new Intent(app, PersonHomeActivity.class).putExtra("uid", "1002"));
        click(home, R.id.fs_linear);
        Intent in = next(home);
        // type 1 selects the fans list, and the title check below confirms it.
        assertEquals(1, in.getIntExtra("type", 0));
        FansActivity a = start(FansActivity.class, in);
        assertEquals("粉丝", text(a, R.id.tv_title));
        assertEquals(List.of("王老板", "张三"), titlesOf(a, R.id.tv_username));
        RecyclerView rv = a.findViewById(R.id.content_view);
        TextView follow = rv.getChildAt(0).findViewById(R.id.follow_tv);
        assertEquals("关注TA", follow.getText().toString());
        // Row 1 is the logged-in user 1001, and row 0 opens uid 1003 further down. So only row 1
        // gets no follow button.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.follow_tv).getVisibility());
        click(follow);
        assertEquals("关注成功", toast());
        // The return value is ignored; the list is read again after the follow so that row 0 shows
        // its updated label.
        titlesOf(a, R.id.tv_username);
        assertEquals("已关注", text(rv.getChildAt(0), R.id.follow_tv));
        // The follow is stored on user 1003's record: 1001 is appended after the existing 1002,
        // joined by a hyphen.
        assertEquals("1002-1001", store.loginData("1003").get("user_g").getAsString());
        click(rv.getChildAt(0));
        Intent next = next(a);
        assertEquals(PersonHomeActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("uid"));

        click(home, R.id.gz_linear);
        a = start(FansActivity.class, next(home));
        assertEquals("关注", text(a, R.id.tv_title));
        assertEquals(List.of("王老板"), titlesOf(a, R.id.tv_username));
    }
}
