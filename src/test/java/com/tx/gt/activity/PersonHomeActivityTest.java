/*
 * Checks the personal home screens: someone else's home with counts, follow state, and the
 * day/shop filter over works; paging past the last page; the user's own three-tab home; and
 * follow/unfollow reflected in the backend. titles reads the tv_title texts in list order, and
 * most checks compare whole lists so that both order and filtering are verified.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

public class PersonHomeActivityTest extends GtTest {

    /** 列表里显示的作品标题 */
    static List<String> titles(Activity a) {
        // Delegates to titlesOf with tv_title, giving the shown item titles as an ordered list.
        return titlesOf(a, R.id.tv_title);
    }

    /** 别人的主页：资料、计数、作品与日常/商品筛选，点作品进播放页 */
    @Test
    public void showsSomeoneElsesHome() {
        login("1001");
        PersonHomeActivity a = start(PersonHomeActivity.class, new Intent(app, PersonHomeActivity.class).putExtra("uid", "1002"));
        assertEquals("李师傅", text(a, R.id.name_tv));
        // For uid 1002 the screen shows 101002, not the raw uid.
        assertEquals("ID: 101002", text(a, R.id.id_tv));
        assertEquals("个人简介:十年水电经验", text(a, R.id.jj_tv));
        // sf_tv is visible and company_tv is hidden for master 1002; for shop 1003 in
        // followsAndUnfollows, company_tv is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sf_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.company_tv).getVisibility());
        assertEquals("1", text(a, R.id.gz_tv));
        assertEquals("2", text(a, R.id.fs_tv));
        assertEquals("2", text(a, R.id.zp_tv));
        assertEquals("已关注", text(a, R.id.follow_tv));
        // Another user's home has a single works tab, where the user's own home has three.
        assertEquals(1, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(List.of("二手工具出售", "修水管小技巧"), titles(a));
        // day_tv keeps only the daily item and shop_tv only the goods item; both taps filter the
        // same list in place.
        click(a, R.id.day_tv);
        assertEquals(List.of("修水管小技巧"), titles(a));
        click(a, R.id.shop_tv);
        assertEquals(List.of("二手工具出售"), titles(a));
        // After the shop filter the first row is the goods item, whose videoId "2" is passed to
        // the player.
        click(((RecyclerView) a.findViewById(R.id.content_view)).getChildAt(0));
        Intent next = next(a);
        assertEquals(GtListPlayerActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("videoId"));
    }

    /** 作品翻到底（暂无数据）后，还能再上拉 */
    @Test
    @Config(qualifiers = "h1500dp")
    public void pullsUpAgainAfterTheLastPage() {
        login("1001");
        PersonHomeActivity a = start(PersonHomeActivity.class, new Intent(app, PersonHomeActivity.class).putExtra("uid", "1002"));
        // The first pull-up reaches the end and toasts 暂无数据; the second must still send a request,
        // so reaching the end must not block later loads. The taller screen lets the whole list
        // fit so the pull starts at the bottom.
        pullUp(a.findViewById(R.id.smartRefreshLayout));
        assertEquals("暂无数据", toast());
        int served = backend.served();
        pullUp(a.findViewById(R.id.smartRefreshLayout));
        assertEquals(served + 1, backend.served());
    }

    /** 自己的主页（粉丝列表进入的 PersonHomeActivity1）：作品/喜欢/收藏三栏，简介可改 */
    @Test
    public void showsMyOwnHome() {
        login("1001");
        // PersonHomeActivity1 opened for the logged-in uid hides the follow button and shows three
        // tabs.
        PersonHomeActivity1 a = start(PersonHomeActivity1.class, new Intent(app, PersonHomeActivity1.class).putExtra("uid", "1001"));
        assertEquals(View.GONE, a.findViewById(R.id.follow_tv).getVisibility());
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(List.of("我家新装修"), titles(a));
        click(a, R.id.shop_tv);
        // Own works have no goods items, so the shop filter toasts and empties the list.
        assertEquals("暂无数据", toast());
        assertEquals(List.of(), titles(a));
        tabs.getTabAt(1).select();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.opus_layout).getVisibility());
        assertEquals(List.of("修水管小技巧"), titles(a));
        // Marking video index 2 as collected by 1001 makes it appear in tab 2 when that tab loads,
        // ahead of the already collected one.
        store.list("videos").get(2).addProperty("cang_user", "1001");
        tabs.getTabAt(2).select();
        settle();
        assertEquals(List.of("五金新品到店", "修水管小技巧"), titles(a));
        click(a, R.id.jj_tv);
        Intent next = next(a);
        assertEquals(BriefActivity.class.getName(), next.getComponent().getClassName());
        // The brief is passed to BriefActivity as extra jj, still carrying its label prefix.
        assertEquals("个人简介:家住西湖边", next.getStringExtra("jj"));
    }

    /** 在店主的主页上关注、取关，粉丝数跟着后台变 */
    @Test
    public void followsAndUnfollows() {
        login("1001");
        PersonHomeActivity a = start(PersonHomeActivity.class, new Intent(app, PersonHomeActivity.class).putExtra("uid", "1003"));
        // Each tap flips the label and fan count, and user_g in 1003's login data gains or loses
        // "-1001", from "1002" to "1002-1001" and back.
        assertEquals("关注TA", text(a, R.id.follow_tv));
        assertEquals("1", text(a, R.id.fs_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.company_tv).getVisibility());
        click(a, R.id.follow_tv);
        assertEquals("已关注", text(a, R.id.follow_tv));
        assertEquals("2", text(a, R.id.fs_tv));
        assertEquals("1002-1001", store.loginData("1003").get("user_g").getAsString());
        click(a, R.id.follow_tv);
        assertEquals("关注TA", text(a, R.id.follow_tv));
        assertEquals("1", text(a, R.id.fs_tv));
        assertEquals("1002", store.loginData("1003").get("user_g").getAsString());
    }
}
