/*
 * Searches video titles either across everyone (empty uid) or within one user's works and checks
 * the titles shown. A search with no hits shows a no-data toast and clears the earlier results.
 * Tapping a result opens the player on that video.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;

public class VideoSearchActivityTest extends GtTest {

    /**
     * Joins the title text of each attached row with commas and skips rows that have no title
     * view. Only laid-out children are read, so a row that is not attached is not counted.
     */
    static String titles(VideoSearchActivity a) {
        RecyclerView rv = a.findViewById(R.id.content_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null) sb.append(sb.length() > 0 ? "," : "").append(t.getText());
        }
        return sb.toString();
    }

    /** 按标题搜全部作品或某人的作品（搜不到时清空上次的结果），点结果全屏看 */
    @Test
    public void searchesAllOrOneUsersWorks() {
        login("1001");
        // An empty uid searches all users' works.
        VideoSearchActivity a = start(VideoSearchActivity.class, new Intent(app, VideoSearchActivity.class).putExtra("uid", ""));
        type(a, R.id.tv_title, "新");
        assertEquals("我家新装修,五金新品到店", titles(a));
        type(a, R.id.tv_title, "电钻");
        assertEquals("暂无数据", toast());
        // The two earlier matches must be gone, not left over from the previous search.
        assertEquals("", titles(a));

        VideoSearchActivity his = start(VideoSearchActivity.class, new Intent(app, VideoSearchActivity.class).putExtra("uid", "1002"));
        type(his, R.id.tv_title, "新");
        assertEquals("暂无数据", toast());
        type(his, R.id.tv_title, "二手");
        assertEquals("二手工具出售", titles(his));
        ((RecyclerView) his.findViewById(R.id.content_view)).getChildAt(0).performClick();
        GtListPlayerActivity1 p = start(GtListPlayerActivity1.class, next(his));
        assertEquals("二手工具出售", text(p, R.id.tv_title));
        assertEquals("@李师傅", text(p, R.id.tv_username));
    }
}
