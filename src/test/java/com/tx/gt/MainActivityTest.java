/*
 * Drives the launcher and the home screen under Robolectric. It covers first-run consent and the
 * four-page guide, and the second welcome start that stores a location before opening
 * MainActivity. It also covers guest redirects to login, the nearby-shop list ordered by distance,
 * and the three video sub-tabs with paging. The last cases are which fragment stays visible after
 * recreation and a chat tap that races a list clear. Records added to store during a test are what
 * the app's next reload serves, which is how paging is exercised.
 */
package com.tx.gt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.tx.gt.activity.LoginActivity;
import com.tx.gt.activity.WelcomeActivity;
import com.tx.gt.adapter.NearShopAdapter;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends GtTest {

    /** 启动：首次运行同意协议、看完引导页；启动页定位一次，存下城市和经纬度，打开首页 */
    @Test
    public void launcherAsksConsentThenLocatesAndOpensTheHomeTab() {
        WelcomeActivity first = start(WelcomeActivity.class);
        // On first run a consent dialog is shown; the test accepts it through its positive button
        // before using the guide.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        ViewPager guide = first.findViewById(R.id.vp_launch);
        assertEquals(4, guide.getAdapter().getCount());
        // Jumps straight to the last guide page (index 3 of 4) without animation, and settles
        // before tapping its try-now text.
        guide.setCurrentItem(3, false);
        settle();
        tap(first, "立即体验");
        // Finishing the guide starts WelcomeActivity again rather than MainActivity, so the launch
        // flow is run twice.
        Intent again = next(first);
        assertEquals(WelcomeActivity.class.getName(), again.getComponent().getClassName());

        WelcomeActivity welcome = start(WelcomeActivity.class, again);
        Intent main = next(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A fresh UserInfo reads the saved session, so it sees the latitude stored during the
        // second welcome screen.
        UserInfo userInfo = new UserInfo(app);
        assertEquals("30.274", userInfo.getCurLatitude());
        MainActivity home = start(MainActivity.class, main);
        assertEquals("杭州市", text(home, R.id.location_address));
    }

    /** 没登录的人点视频、附近：去登录 */
    @Test
    public void guestTabsOpenLogin() {
        MainActivity home = start(MainActivity.class);
        // Both tabs are tried on the same home activity, and the started intent is read after each
        // click so each redirect is checked on its own.
        for (int tab : new int[]{R.id.rl_lottery, R.id.rl_personnel_center}) {
            click(home, tab);
            assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        }
    }

    /** 附近商家：按与所存位置的距离排序 */
    @Test
    public void nearbyShopsNearestFirst() {
        MainActivity home = nearby("1001");
        String shops = texts(home.findViewById(R.id.continer));
        // The test compares positions in the joined view text, so the nearer shop must be rendered
        // first; the message argument prints the whole text on failure.
        assertTrue(shops, shops.indexOf("王记五金店") < shops.indexOf("孙家建材行"));
        assertTrue(shops, shops.contains("距您：0.4km"));
    }

    /** 视频选项卡：全部/日常/商品三栏来自 user/url_all，上拉翻页 */
    @Test
    public void videoTabListsAllDailyAndGoodsAndPages() {
        login("1001");
        MainActivity home = start(MainActivity.class);
        click(home, R.id.rl_lottery);
        ViewPager pager = home.findViewById(R.id.view_pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // Tab 0 (all) holds five videos, tab 1 (daily) three and tab 2 (goods) two.
        assertEquals(5, grid(tabs, 0).getAdapter().getItemCount());
        assertTrue(texts(grid(tabs, 0)).startsWith("0|钓鱼日常|赵六|"));
        pager.setCurrentItem(1);
        settle();
        assertEquals(3, grid(tabs, 1).getAdapter().getItemCount());
        assertTrue(texts(grid(tabs, 1)).startsWith("0|钓鱼日常|"));
        pager.setCurrentItem(2);
        settle();
        assertEquals(2, grid(tabs, 2).getAdapter().getItemCount());
        assertTrue(texts(grid(tabs, 2)).startsWith("8|五金新品到店|王老板|3|二手工具出售|"));

        // Twelve copies of the first video with new ids and titles give 17 in the store. The
        // reload shows a first page of 10, and the pull-up appends the remaining 7.
        for (int n = 0; n < 12; n++) {
            JsonObject v = store.list("videos").get(0).deepCopy();
            v.addProperty("id", "9" + n);
            v.addProperty("title", "新作品" + n);
            store.add("videos", v);
        }
        pager.setCurrentItem(0);
        Fragment allTab = tabs.getItem(0);
        // Clicking the load-fail view makes the all tab reload from the changed store.
        click(allTab.getView().findViewById(R.id.view_load_fail));
        RecyclerView grid = grid(tabs, 0);
        assertEquals(10, grid.getAdapter().getItemCount());
        pullUp(allTab.getView().findViewById(R.id.smartRefreshLayout), grid);
        assertEquals(17, grid.getAdapter().getItemCount());
    }

    /** 页面重建（如旋转）后：仍只显示所在的那一页，切回首页时视频页隐去 */
    @Test
    public void tabsAfterRecreate() {
        login("1001");
        // The controller is kept so recreate can rebuild the activity as a configuration change
        // would, with its fragments restored.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(c.get(), R.id.rl_lottery);
        MainActivity home = c.recreate().get();
        settle();
        assertEquals("[VideoFragment]", shownTabs(home));
        click(home, R.id.rl_home);
        assertEquals("[HomeFragment]", shownTabs(home));
    }

    /**
     * Collects the class names of fragments in the continer container that are not hidden; one
     * visible video fragment gives "[VideoFragment]".
     */
    private static String shownTabs(MainActivity home) {
        List<String> shown = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.continer && !f.isHidden()) shown.add(f.getClass().getSimpleName());
        }
        return shown.toString();
    }

    /**
     * The fragment's view must already exist, or getView returns null and the lookup throws.
     */
    private static RecyclerView grid(FragmentPagerAdapter tabs, int tab) {
        return tabs.getItem(tab).getView().findViewById(R.id.content_view);
    }

    /** 上拉：先滚到底，再从下往上划 */
    private void pullUp(View refresh, RecyclerView content) {
        // An empty adapter would give position -1 here, so the list is expected to hold items.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        settle();
        pullUp(refresh);
    }

    /** 附近：点第一家店的“联系商家”，应答回来前列表被刷新清空：仍进这家店的私聊，不崩溃 */
    @Test
    public void shopChatAfterListChanged() {
        MainActivity home = nearby("1001");
        RecyclerView rv = home.findViewById(R.id.continer).findViewById(R.id.content_view);
        // Taps contact on the first row, then clears the adapter before the reply is handled; the
        // chat must still target that row's shop, user 1003.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_layout).performClick();
        ((NearShopAdapter) rv.getAdapter()).clearData();
        settle();
        Intent chat = next(home);
        assertEquals("1003", chat.getStringExtra("fd_userid"));
    }
}
