/*
 * Checks that the home banner shows the newest notice and that tapping it opens the detail screen
 * with its title and its two images.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;

import org.junit.Test;

public class BannerDetailActivityTest extends GtTest {

    /** 首页横幅显示最新公告，点开看标题和全部图片 */
    @Test
    public void opensTheHomeBanner() {
        login("1001");
        MainActivity m = start(MainActivity.class);
        assertEquals("工团上线啦", text(m, R.id.tv_banner));
        click(m, R.id.tv_banner);
        Intent i = next(m);
        // The target class and the bid extra are joined into one string, so a single assert checks
        // both.
        assertEquals(BannerDetailActivity.class.getName() + " 1", i.getComponent().getClassName() + " " + i.getStringExtra("bid"));
        BannerDetailActivity b = start(BannerDetailActivity.class, i);
        assertEquals("工团上线啦", text(b, R.id.title));
        assertEquals(2, ((RecyclerView) b.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
