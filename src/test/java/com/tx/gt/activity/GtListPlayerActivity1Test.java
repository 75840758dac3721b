/*
 * Drives the full-screen video player end to end. Each test opens it from the video grid the way a
 * user would, then checks playback, likes and collects, comments and replies, sharing, reporting
 * and deleting against the backend store's records. The helpers find the player's RecyclerView,
 * find the view bound to a given position, and page through by setting the player view's position.
 * Network failures are simulated by pointing the gt.url system property at an unreachable port and
 * then back at the backend.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.fragment.VideoAllFragment;
import com.tx.gt.view.AliyunListPlayerView1;
import com.tx.gt.view.CommendInputDialogFragment;
import com.tx.gt.view.CommendMsgDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class GtListPlayerActivity1Test extends GtTest {

    /** 视频页“全部”网格里点第 pos 个作品，照它发出的 Intent 打开全屏播放页 */
    GtListPlayerActivity1 open(int pos) {
        AppCompatActivity host = host(new VideoAllFragment());
        RecyclerView grid = host.findViewById(R.id.content_view);
        // The unchecked cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        // Binding the item directly works even when position pos has not been laid out on screen.
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(grid, ad.getItemViewType(pos));
        ad.bindViewHolder(h, pos);
        h.itemView.performClick();
        // The intent the grid started is taken from the host's shadow and started as is, so any
        // extras the grid attached reach the player unchanged.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GtListPlayerActivity1.class.getName(), intent.getComponent().getClassName());
        return start(GtListPlayerActivity1.class, intent);
    }

    static RecyclerView list(GtListPlayerActivity1 a) {
        // The player's list is the first child of list_player_view; the cast fails if that child
        // is not a RecyclerView.
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.list_player_view)).getChildAt(0);
    }

    /** 播放页当前作品那一屏 */
    static View page(GtListPlayerActivity1 a, int pos) {
        // The holder is null when pos is not currently laid out, so the assertion fails here
        // instead of causing a NullPointerException later.
        RecyclerView.ViewHolder h = list(a).findViewHolderForAdapterPosition(pos);
        assertNotNull(h);
        return h.itemView;
    }

    /** 翻到第 pos 个作品，等下一帧排好列表 */
    void swipeTo(GtListPlayerActivity1 a, int pos) {
        ((AliyunListPlayerView1) a.findViewById(R.id.list_player_view)).setPos(pos);
        // Idling the main looper for 100 ms lets the page change run before settle() and before
        // page() looks up holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    /**
     * Returns the current stored record for that id, or null once it has been removed, as the end
     * of sharesReportsAndDeletes checks.
     */
    JsonObject video(String id) {
        return record("videos", "id", id);
    }

    /** 从网格点开第 10 个作品全屏播放（点画面暂停），记一次浏览；看到网格这页的最后一个时接着取下一页 */
    @Test
    public void playsTheFeedAndPages() {
        // Seven new videos with ids 100 to 106, all by 1002, each with a time_add one higher than
        // the last, so 106 is the newest.
        for (int n = 0; n < 7; n++) {
            JsonObject v = new JsonObject();
            for (String[] kv : new String[][]{{"id", "10" + n}, {"uid", "1002"}, {"title", "新作品" + n}, {"url", "http://media.example/n" + n + ".m3u8"},
                    {"state_url", "1"}, {"type", "1"}, {"time_add", String.valueOf(1716600000 + n)}}) v.addProperty(kv[0], kv[1]);
            store.add("videos", v);
        }
        login("1001");
        GtListPlayerActivity1 a = open(9);
        // 时间倒序：7 个新作品之后是 5、4、3，第 10 个是作品 3
        assertEquals("五金新品到店", text(a, R.id.tv_title));
        assertEquals("@王老板", text(a, R.id.tv_username));
        assertEquals("文三路", text(a, R.id.tv_loc));
        // Pins the player's item count once the extra page described above has been fetched.
        assertEquals(12, list(a).getAdapter().getItemCount());
        // Opening the player records a view on video 3: num_kan reads 9 and kan_user includes
        // 1001.
        assertEquals(9, video("3").get("num_kan").getAsInt());
        assertTrue(video("3").get("kan_user").getAsString().contains("1001"));
        View p = page(a, 9);
        // A hidden thumbnail means the page is playing. Tapping the page then shows the play icon
        // of the paused state.
        assertEquals(View.GONE, p.findViewById(R.id.img_thumb).getVisibility());
        click(p);
        // page() is called again instead of reusing p, so the check reads whichever view is now
        // bound to position 9.
        assertEquals(View.VISIBLE, page(a, 9).findViewById(R.id.iv_play_icon).getVisibility());
    }

    /** 点赞、收藏：已赞过的显示已赞，再点取消，再点又赞上，名单里只有一次 */
    @Test
    public void likesAndCollects() {
        login("1001");
        // Grid position 4 is video 1, which 1001 has already liked and collected.
        GtListPlayerActivity1 a = open(4);
        assertEquals("修水管小技巧", text(a, R.id.tv_title));
        View p = page(a, 4);
        assertEquals("2", text(p, R.id.like_number));
        click(p.findViewById(R.id.dy_like_button));
        // Un-liking removes 1001 from zan_user, leaving only 1003, and the counter drops from 2 to
        // 1.
        assertEquals("1003", video("1").get("zan_user").getAsString());
        assertEquals("1", text(page(a, 4), R.id.like_number));
        click(page(a, 4).findViewById(R.id.dy_like_button));
        // Liking again appends 1001 at the end exactly once, which restores 1003-1001 and a count
        // of 2.
        assertEquals("1003-1001", video("1").get("zan_user").getAsString());
        assertEquals("2", text(page(a, 4), R.id.like_number));
        click(page(a, 4).findViewById(R.id.collections_click));
        // Collect toggles the same way. 1001 is already in cang_user, so the first click empties
        // the field and the second puts 1001 back.
        assertEquals("", video("1").get("cang_user").getAsString());
        click(page(a, 4).findViewById(R.id.collections_click));
        assertEquals("1001", video("1").get("cang_user").getAsString());
    }

    /** 评论与回复：空评论不发；发一条评论、回复一条评论；关掉评论框后播放页的评论数随之更新 */
    @Test
    public void commentsAndReplies() {
        login("1001");
        // Grid position 2 is video 3, which has one comment.
        GtListPlayerActivity1 a = open(2);
        assertEquals("1", text(page(a, 2), R.id.comments_number));
        click(page(a, 2).findViewById(R.id.msg_click));
        CommendMsgDialogFragment f = fragment(a.getSupportFragmentManager(), CommendMsgDialogFragment.class);
        View v = f.getView();
        assertEquals("1条评论", text(v, R.id.pl_num));
        // Sending from the dialog while the box is empty only shows a toast.
        click(v.findViewById(R.id.mTvSend));
        assertEquals("请填写评论内容", toast());

        click(v.findViewById(R.id.mTextView));
        // Tapping the box opens the input fragment through the comment dialog's child fragment
        // manager.
        CommendInputDialogFragment in = fragment(f.getChildFragmentManager(), CommendInputDialogFragment.class);
        ((TextView) in.getView().findViewById(R.id.mEditText)).setText("能上门吗");
        // 断网时发不出去：提示，写好的评论还在，联网后再发
        String url = System.getProperty("gt.url");
        // Nothing listens on port 1 of localhost, so the send fails as a network error. The real
        // URL is saved first so it can be put back.
        System.setProperty("gt.url", "http://127.0.0.1:1/");
        click(in.getView().findViewById(R.id.tv_send));
        assertEquals("网络异常，请检查网络", toast());
        // The unsent draft is handed back to the dialog's box, so the next send from mTvSend posts
        // it without retyping.
        assertEquals("能上门吗", text(v, R.id.mTextView));
        System.setProperty("gt.url", url);
        click(v.findViewById(R.id.mTvSend));
        JsonObject c = store.list("comments").get(store.list("comments").size() - 1);
        assertEquals("能上门吗", c.get("con").getAsString());
        assertEquals("3", c.get("url_id").getAsString());
        // An empty pid marks a top-level comment on video 3.
        assertEquals("", c.get("pid").getAsString());
        assertEquals("2条评论", text(v, R.id.pl_num));

        // 新评论排在最前，第二条是原来那条“扳手多少钱？”，点它回复
        RecyclerView rv = v.findViewById(R.id.mRecyclerView);
        // Position 0 now holds the new comment, which moves the original one to position 1.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("扳手多少钱？", text(row, R.id.tvCommentContent));
        click(row);
        in = fragment(f.getChildFragmentManager(), CommendInputDialogFragment.class);
        ((TextView) in.getView().findViewById(R.id.mEditText)).setText("80元");
        click(in.getView().findViewById(R.id.tv_send));
        c = store.list("comments").get(store.list("comments").size() - 1);
        assertEquals("80元", c.get("con").getAsString());
        // The reply's pid points at the comment that was replied to.
        assertEquals("3", c.get("pid").getAsString());
        assertEquals("3条评论", text(v, R.id.pl_num));

        click(v.findViewById(R.id.dialog_bottomsheet_iv_close));
        // Closing the dialog pushes the new total of 3 (1 original plus 2 new) back to the player
        // page.
        assertEquals("3", text(page(a, 2), R.id.comments_number));
    }

    /** 展开回复时断网：转圈停下，联网后再点展开的仍是第一页 */
    @Test
    public void expandsRepliesAfterAFailure() {
        // Two replies under comment 3 of video 3, with different timestamps. The dialog offers to
        // expand one remaining reply.
        String[][] replies = {{"11", "1002", "80元", "1716320000"}, {"12", "1003", "周末有货", "1716330000"}};
        for (String[] r : replies) {
            JsonObject c = new JsonObject();
            for (String[] kv : new String[][]{{"id", r[0]}, {"url_id", "3"}, {"uid", r[1]}, {"con", r[2]}, {"pid", "3"}, {"time_add", r[3]}}) c.addProperty(kv[0], kv[1]);
            store.add("comments", c);
        }
        login("1001");
        GtListPlayerActivity1 a = open(2);
        click(page(a, 2).findViewById(R.id.msg_click));
        View v = fragment(a.getSupportFragmentManager(), CommendMsgDialogFragment.class).getView();
        TextView more = find(v, "展开剩余1条评论");
        System.setProperty("gt.url", "http://127.0.0.1:1/");
        click(more);
        // After the failed request the expand link stays visible, so it can be tapped again.
        assertEquals(View.VISIBLE, more.getVisibility());
        // The URL is restored from backend.url() rather than from a saved value.
        System.setProperty("gt.url", backend.url());
        click(more);
        // texts(v) is passed as the failure message, so a miss prints everything on screen.
        assertTrue(texts(v), texts(v).contains("周末有货"));
    }

    /** 分享、举报、删除：别人的作品不能删；分享到微信；空举报不发；删掉自己的作品后播放页关闭 */
    @Test
    public void sharesReportsAndDeletes() {
        login("1001");
        GtListPlayerActivity1 a = open(2);
        click(page(a, 2).findViewById(R.id.share_click));
        Dialog d = ShadowDialog.getLatestDialog();
        // Video 3 belongs to someone else, so the delete option is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.delete_video).getVisibility());
        click(d.findViewById(R.id.friend_share));
        // Sharing to a friend closes the share dialog.
        assertTrue(!d.isShowing());

        click(page(a, 2).findViewById(R.id.share_click));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_jb));
        // The report option's intent is taken from the player and started as ReportActivity.
        ReportActivity r = start(ReportActivity.class, next(a));
        click(r, R.id.publish_info);
        assertEquals("请填写举报描述", toast());
        type(r, R.id.publish_detail, "虚假广告");
        click(r, R.id.publish_info);
        assertEquals("举报成功，我们会尽快处理", toast());
        JsonObject rep = store.list("reports").get(0);
        // The report record holds reporter 1001, type 1, video 3 and the typed text.
        assertEquals("1001 1 3 虚假广告", rep.get("uid").getAsString() + " " + rep.get("type").getAsString() + " "
                + rep.get("v_id").getAsString() + " " + rep.get("con").getAsString());

        // Grid position 1 is video 4, owned by 1001. A second player is opened while the first one
        // is still alive.
        GtListPlayerActivity1 mine = open(1);
        assertEquals("我家新装修", text(mine, R.id.tv_title));
        // 已在别处删掉的作品删不掉，页面留着；翻到上一个作品照常点赞
        JsonObject gone = video("4");
        // Removing the record first makes the delete request fail, so the player must stay open.
        store.remove("videos", gone);
        click(page(mine, 1).findViewById(R.id.share_click));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_video));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
        assertTrue(!mine.isFinishing());
        swipeTo(mine, 0);
        // Liking the video at position 0 still works after the failed delete, and its count
        // becomes 1.
        click(page(mine, 0).findViewById(R.id.dy_like_button));
        assertEquals("1", text(page(mine, 0), R.id.like_number));
        // The record is restored and the player swipes back, so the real delete can now succeed.
        store.add("videos", gone);
        swipeTo(mine, 1);
        click(page(mine, 1).findViewById(R.id.share_click));
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.delete_video).getVisibility());
        click(d.findViewById(R.id.delete_video));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("是否删除？", text(tip, R.id.cancel_content));
        click(tip.findViewById(R.id.save));
        assertEquals("删除成功", toast());
        // The record is gone and the player is finishing.
        assertEquals(null, video("4"));
        assertTrue(mine.isFinishing());
    }
}
