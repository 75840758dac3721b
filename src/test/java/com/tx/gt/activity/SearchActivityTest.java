/*
 * Drives search end to end: the home search box opens the search screen, which refuses an empty
 * keyword and passes the typed word as the search_text extra to the results screen. The results
 * screen's five-page pager is read one page at a time through tab. The other tests cover nearby
 * shop search, a follow reply that arrives after the list was replaced, and searching again after
 * the results activity is recreated.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.fragment.MasterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends GtTest {

    /**
     * Selects page i, lets pending work settle, then collects the texts of that page's fragment
     * view. The fragment is taken from the pager's own adapter, so its view is only read after the
     * settle that follows the page switch.
     */
    private String tab(SearchListActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.view_pager);
        pager.setCurrentItem(i);
        settle();
        return texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    /** 首页搜索框 → 搜索页 → 结果页五栏（视频、用户、师傅、商家、商品），结果标出是否已关注；空关键词提示 */
    @Test
    public void searchesFiveKinds() {
        login("1001");
        MainActivity home = start(MainActivity.class);
        click(home, R.id.search);
        SearchActivity s = start(SearchActivity.class, next(home));
        click(s, R.id.right);
        // The two empty-keyword paths use different wording: this screen asks for search content,
        // while the results screen (checked at the end) asks for input.
        assertEquals("请填写搜索内容", toast());
        type(s, R.id.tv_title, "五金");
        click(s, R.id.right);
        Intent i = next(s);
        assertEquals("五金", i.getStringExtra("search_text"));
        SearchListActivity a = start(SearchListActivity.class, i);
        // Page indexes follow the pager order: 0 videos, 1 users, 2 masters, 3 shops, 4 goods.
        assertTrue(tab(a, 0), tab(a, 0).contains("五金新品到店|王老板|"));
        assertTrue(tab(a, 3), tab(a, 3).contains("王记五金店|免费取送|2公里|"));
        assertTrue(tab(a, 4), tab(a, 4).contains("五金新品到店"));
        type(a, R.id.tv_title, "李");
        click(a, R.id.right);
        // The follow label depends on the signed-in user: 1001 already follows this master, while
        // the user rows below still show the follow prompt.
        assertEquals("李师傅|ID:101002|已关注|", tab(a, 2));
        type(a, R.id.tv_title, "老板");
        // No search click follows this typing, yet page 1 already lists matches for the new word.
        assertEquals("王老板|ID:101003|关注TA|孙老板|ID:101005|关注TA|", tab(a, 1));
        type(a, R.id.tv_title, "");
        click(a, R.id.right);
        assertEquals("请输入搜索内容", toast());
    }

    /** 附近页的店铺搜索，边输边搜；空关键词提示 */
    @Test
    public void searchesNearbyShops() {
        login("1001");
        NearSearchActivity a = start(NearSearchActivity.class);
        click(a, R.id.right);
        assertEquals("请填写搜索内容", toast());
        EditText box = a.findViewById(R.id.tv_title);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("请输入关键词", toast());
        type(a, R.id.tv_title, "涂料");
        assertTrue(texts(a.findViewById(R.id.content_view)), texts(a.findViewById(R.id.content_view)).startsWith("孙家建材行|到店购买|"));
    }

    /** 师傅栏点“已关注”取关，应答回来前又搜了别的词（列表已清空）：不崩溃，仍提示取关成功 */
    @Test
    public void followReplyAfterNewSearch() {
        login("1001");
        SearchListActivity a = start(SearchListActivity.class, new Intent(app, SearchListActivity.class).putExtra("search_text", "李"));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();
        type(a, R.id.tv_title, "李");
        click(a, R.id.right);
        MasterFragment m = (MasterFragment) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter()).getItem(2);
        RecyclerView rv = m.getView().findViewById(R.id.content_view);
        // Taps the follow toggle on the first master row; the reply to that request is processed
        // at the next settle.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_tv).performClick();
        // Before that settle, a keyword with no matches empties the master list, so the reply
        // comes back for a row that is gone. The test only requires no crash and the unfollow
        // toast.
        m.setContent("没有这个人");
        settle();
        assertTrue(ShadowToast.showedToast("取关成功"));
    }

    /** 结果页重建后（如旋转屏幕）再搜，结果显示在页上 */
    @Test
    public void searchesAfterRecreate() {
        login("1001");
        // setup() takes the activity through create, start and resume with one keyword; recreate()
        // then rebuilds it as a configuration change does, and the fresh instance's box and pager
        // are the ones searched.
        ActivityController<SearchListActivity> c = Robolectric.buildActivity(SearchListActivity.class, new Intent(app, SearchListActivity.class).putExtra("search_text", "涂料")).setup();
        settle();
        SearchListActivity a = c.recreate().get();
        settle();
        type(a, R.id.tv_title, "五金");
        click(a, R.id.right);
        assertTrue(tab(a, 0), tab(a, 0).contains("五金新品到店"));
    }
}
