/*
 * Reuses PublishOrderActivity's form and overrides only initData, filling title, description and
 * both category fields from intent extras and rebuilding the media list from the comma-separated
 * detail URLs before showMedia draws it.
 */
package com.tx.gt.activity;

import android.content.Intent;

import com.tx.gt.constants.UserViewInfo;
import com.tx.gt.util.Utils;

/**
 * 重新发单：已取消订单的标题、描述、分类和图片/视频填入发单页，地址重新选择
 */
public class ReOrderActivity extends PublishOrderActivity {

    @Override
    protected void initData() {
        Intent i = getIntent();
        tv_title.setText("重新发单");
        publish_title.setText(i.getStringExtra("title"));
        publish_detail.setText(i.getStringExtra("con"));
        //一级分类：id，或类别名称
        one = Utils.isEmpty(i.getStringExtra("one")) ? i.getStringExtra("con_name") : i.getStringExtra("one");
        two = i.getStringExtra("two");
        if (!Utils.isEmpty(i.getStringExtra("detail"))) {
            for (String url : i.getStringExtra("detail").split(",")) {
                UserViewInfo info = new UserViewInfo(url);
                // URLs ending in mp4, m3u8, mov, 3gp or avi, in any letter case, are tagged "1"
                // and all others "2", e.g. x/a.MP4 gets "1" and x/a.png gets "2".
                info.setImg_or_video(url.matches("(?i).*\\.(mp4|m3u8|mov|3gp|avi)$") ? "1" : "2");
                media.add(info);
            }
        }
        showMedia();
    }
}
