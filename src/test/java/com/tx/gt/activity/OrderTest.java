/*
 * Covers order lists and order actions against the test store: state tabs, the taken-orders switch
 * for masters, taking, cancelling, chatting, navigating, rating, complaining, and paging failures.
 * The private helpers open AllOrderListActivity for a user and tab, read a fragment's visible
 * text, confirm the latest dialog, and read JSON fields as strings. Tests log in before starting a
 * screen and check both the UI and the store record that the action changed.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.fragment.AllOrderListFragment;
import com.tx.gt.fragment.YwcOrderListFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.conversation.RongConversationActivity;

/** 订单与投诉：订单列表、可接的单、订单详情及其操作、评价（屏幕加高，列表一屏放得下） */
@Config(qualifiers = "h1500dp")
public class OrderTest extends GtTest {

    /**
     * Logs in first so the list is loaded for that user; the tab index goes in as the int extra
     * id, where 0 is the first tab.
     */
    private AllOrderListActivity orders(String uid, int tab) {
        login(uid);
        return start(AllOrderListActivity.class, new Intent(app, AllOrderListActivity.class).putExtra("id", tab));
    }

    /**
     * Finds the fragment of class c in the activity's fragment manager and gathers the texts of
     * its view into one string for contains checks.
     */
    private String page(AllOrderListActivity a, Class<? extends Fragment> c) {
        return texts(fragment(a.getSupportFragmentManager(), c).getView());
    }

    /**
     * Clicks the save view of the most recent dialog, so it must be called right after the action
     * that shows the dialog.
     */
    private void sure() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
    }

    /**
     * Gson's get returns null for a missing key, so an absent field fails here with a
     * NullPointerException rather than an assertion.
     */
    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /** 我发的单按状态分页；点一单进详情 */
    @Test
    public void listsMyOrdersByState() {
        AllOrderListActivity a = orders("1001", 0);
        // The list loads asynchronously, so the test waits for the first row's text before reading
        // the page.
        waitFor(() -> page(a, AllOrderListFragment.class).contains("厨房水管漏水|"));
        String all = page(a, AllOrderListFragment.class);
        assertTrue(all, all.contains("厨房水管漏水|") && all.contains("待接单") && all.contains("已驳回") && all.contains("已取消") && all.contains("水电维修"));
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        waitFor(() -> page(a, YwcOrderListFragment.class).contains("热水器安装"));
        String done = page(a, YwcOrderListFragment.class);
        // The finished tab must contain the finished order and leave out the pending one, which
        // proves the list is filtered by state.
        assertTrue(done, done.contains("热水器安装") && done.contains("已完成") && !done.contains("厨房水管漏水"));
        RecyclerView rv = fragment(a.getSupportFragmentManager(), YwcOrderListFragment.class).getView().findViewById(R.id.content_view);
        click(rv.getChildAt(0));
        Intent i = next(a);
        assertEquals(OrderDetailActivity.class.getName(), i.getComponent().getClassName());
        // The first row of the finished list is order 5, passed on as extra oid.
        assertEquals("5", i.getStringExtra("oid"));
    }

    /** 师傅：我发的单为空（code 0），我接的单列出接到的单 */
    @Test
    public void masterSwitchesToOrdersTaken() {
        // Master 1002 has posted no orders; the backend answers code 0 and the page shows the
        // empty text.
        AllOrderListActivity a = orders("1002", 0);
        waitFor(() -> page(a, AllOrderListFragment.class).contains("暂无数据"));
        // my_jd reloads the same fragment with the orders this master has taken; the wait covers
        // the reload.
        click(a, R.id.my_jd);
        waitFor(() -> page(a, AllOrderListFragment.class).contains("下水道堵塞"));
        String taken = page(a, AllOrderListFragment.class);
        assertTrue(taken, taken.contains("下水道堵塞") && taken.contains("更换电闸") && !taken.contains("厨房水管漏水"));
    }

    /** 不是师傅的用户点“我接的单”：请先认证师傅，确定后去申请；店家：无法接单 */
    @Test
    public void onlyMastersSeeOrdersTaken() {
        AllOrderListActivity a = orders("1001", 0);
        // 1001 is not a master, so a dialog asks for master auth; confirming opens
        // MasterAuthActivity with reject "0".
        click(a, R.id.my_jd);
        assertEquals("请先认证师傅！", text(ShadowDialog.getLatestDialog(), R.id.cancel_content));
        sure();
        Intent i = next(a);
        assertEquals(MasterAuthActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("0", i.getStringExtra("reject"));
        // Shop owner 1003 gets a toast instead of the dialog.
        a = orders("1003", 0);
        click(a, R.id.my_jd);
        assertEquals("当前不是师傅，无法接单！", toast());
    }

    /** 师傅在可接的单里打开一单（上拉到底列表不清空），接单后进入订单群聊 */
    @Test
    public void masterTakesAnOrder() {
        login("1002");
        OrderListActivity list = start(OrderListActivity.class);
        RecyclerView rv = list.findViewById(R.id.content_view);
        waitFor(() -> texts(rv).contains("厨房水管漏水"));
        assertTrue(texts(rv), texts(rv).contains("厨房水管漏水") && !texts(rv).contains("空调不制冷"));
        // onLoadMore(null) requests the next page; the following assertion checks that the
        // existing rows stay when no further orders arrive.
        list.onLoadMore(null);
        settle();
        assertTrue(texts(rv), texts(rv).contains("厨房水管漏水"));
        click(rv.getChildAt(0));
        Intent i = next(list);
        assertEquals("1", i.getStringExtra("oid"));
        OrderDetailActivity d = start(OrderDetailActivity.class, i);
        assertEquals("厨房水管漏水", text(d, R.id.detail_title));
        assertEquals("水电维修", text(d, R.id.detail_classif));
        assertEquals("接单", text(d, R.id.commit_btn));
        // Taking the order sets repair_state "2" and s_uid to the master in the store, opens the
        // group chat, and finishes the detail screen.
        click(d, R.id.commit_btn);
        JsonObject o = store.order("1");
        assertEquals("2", s(o, "repair_state"));
        assertEquals("1002", s(o, "s_uid"));
        Intent chat = next(d);
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    /** 店家不能接单；下单用户：待付款的单“私聊”进群聊，取消待接单的订单 */
    @Test
    public void shopOwnerCannotTakeAndOwnerActs() {
        // Shop owner 1003 is refused on pending order 1; owner 1001 then sees 私聊 on order 3 and 取消
        // on order 1.
        OrderDetailActivity d = orderDetail("1003", "1");
        click(d, R.id.commit_btn);
        assertEquals("店家无法接单！", toast());
        d = orderDetail("1001", "3");
        assertEquals("私聊", text(d, R.id.commit_btn));
        click(d, R.id.commit_btn);
        // The chat target id is gt_order_ followed by the order id.
        assertEquals("gt_order_3", next(d).getStringExtra("targetId"));
        d = orderDetail("1001", "1");
        assertEquals("取消", text(d, R.id.commit_btn));
        click(d, R.id.commit_btn);
        sure();
        assertEquals("取消订单成功", toast());
        // A confirmed cancel moves order 1 to repair_state "5".
        assertEquals("5", s(store.order("1"), "repair_state"));
    }

    /** 点地址选地图导航（装了腾讯地图）；点图片预览 */
    @Test
    public void navigatesAndPreviews() {
        OrderDetailActivity d = orderDetail("1002", "1");
        // Registering a package named com.tencent.map makes the package manager report that map as
        // installed, so the map chooser lists it at item 0.
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.map";
        shadowOf(app.getPackageManager()).installPackage(p);
        click(d, R.id.address_linear);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        Intent nav = next(d);
        assertEquals("com.tencent.map", nav.getPackage());
        // The navigation URI uses the qqmap routeplan scheme and must carry the order's longitude,
        // checked through its leading digits 120.156.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("qqmap://map/routeplan") && nav.getDataString().contains("120.156"));
        GridView grid = d.findViewById(R.id.detail_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 of the two-image grid must start some component; only a resolved
        // target is checked.
        grid.performItemClick(null, 1, 0);
        assertTrue(next(d).getComponent() != null);
    }

    /** 下单用户评价已完成的订单（跳过 = 5/5/5） */
    @Test
    public void ownerRatesAFinishedOrder() {
        OrderDetailActivity d = orderDetail("1001", "5");
        assertEquals("评价", text(d, R.id.right_tv));
        click(d, R.id.right_layout);
        Intent i = next(d);
        assertEquals("com.gt.order.pingjia", i.getAction());
        // The rating screen is reached by an implicit action, so resolveActivity proves the
        // manifest maps com.gt.order.pingjia to OrderPingJiaActivity.
        assertEquals(OrderPingJiaActivity.class.getName(), app.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        OrderPingJiaActivity r = start(OrderPingJiaActivity.class, i);
        assertEquals("李师傅", text(r, R.id.tv_username));
        // Skipping still posts a rating: order 5 moves to repair_state 8 and its ping object gets
        // num_td 5.
        click(r, R.id.tv_skip);
        assertEquals("评价成功", toast());
        JsonObject o = store.order("5");
        assertEquals("8", s(o, "repair_state"));
        assertEquals(5, o.getAsJsonObject("ping").get("num_td").getAsInt());
    }

    /** 师傅投诉已完成的订单 */
    @Test
    public void masterComplains() {
        OrderDetailActivity d = orderDetail("1002", "5");
        assertEquals("投诉", text(d, R.id.right_tv));
        click(d, R.id.right_layout);
        Intent i = next(d);
        assertEquals("5", i.getStringExtra("orderid"));
        OrderComplaintActivity c = start(OrderComplaintActivity.class, i);
        // An empty complaint is refused with a toast; after five characters are typed the counter
        // reads 5/200, and the stored complaint carries the text and uid 1002.
        click(c, R.id.publish_info);
        assertEquals("请填写投诉内容", toast());
        type(c, R.id.publish_detail, "用户不在家");
        assertEquals("5/200", text(c, R.id.tv_num));
        click(c, R.id.publish_info);
        assertEquals("投诉成功，我们会尽快处理", toast());
        JsonObject t = store.list("complaints").get(0);
        assertEquals("用户不在家", s(t, "con"));
        assertEquals("1002", s(t, "uid"));
    }

    /** 订单列表上拉翻页时断网：转圈停下、页码退回；网络恢复后能再上拉，请求的是同一页 */
    @Test
    public void orderListLoadMoreFailureKeepsPage() throws Exception {
        // For each of the five tabs, an unreachable backend URL makes a pull-up fail, and page
        // must stay 1. After gt.url is restored, the next pull-up must reach the backend exactly
        // once and move page to 2.
        AllOrderListActivity a = orders("1001", 0);
        String[] names = {"AllOrderListFragment", "DfkOrderListFragment", "JxzOrderListFragment", "YqxOrderListFragment", "YwcOrderListFragment"};
        for (int tab = 0; tab < 5; tab++) {
            ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(tab);
            settle();
            Fragment f = null;
            // Fragments are matched by simple name because the pager also keeps neighbouring
            // pages; if names repeat, the last match wins.
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x.getClass().getSimpleName().equals(names[tab])) f = x;
            View refresh = f.getView().findViewById(R.id.smartRefreshLayout);
            // gt.url is saved for restoring; if an assertion fails before the restore, the
            // property stays pointed at the unreachable address.
            String url = System.getProperty("gt.url");
            // Nothing listens on loopback port 1, so the connection is refused and the failure
            // path runs.
            System.setProperty("gt.url", "http://127.0.0.1:1/");
            pullUp(refresh);
            // page is read by reflection; getField finds only public fields, so page must stay
            // public for this check.
            assertEquals(names[tab], 1, f.getClass().getField("page").getInt(f));
            System.setProperty("gt.url", url);
            int served = backend.served();
            pullUp(refresh);
            // served() counts the requests the test backend answered, so one more proves exactly
            // one request went out after recovery.
            assertEquals(names[tab], served + 1, backend.served());
            assertEquals(names[tab], 2, f.getClass().getField("page").getInt(f));
        }
    }
}
