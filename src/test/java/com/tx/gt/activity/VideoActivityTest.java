/*
 * Opens the video screen with a video_url extra. Through Robolectric's ShadowVideoView it checks
 * that the VideoView was given that path and started, and that the back button finishes the
 * activity.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class VideoActivityTest extends GtTest {

    /** 聊天里的小视频、订单和商品里的视频以 video_url 打开，全屏播放，返回关闭 */
    @Test
    public void playsTheGivenVideo() {
        String url = "http://media.example/v1.m3u8";
        VideoActivity a = start(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("video_url", url));
        ShadowVideoView video = shadowOf((android.widget.VideoView) a.findViewById(R.id.video_view));
        assertEquals(url, video.getVideoPath());
        // START is the shadow's state once start() has been called on the view.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        click(a, R.id.left);
        assertTrue(a.isFinishing());
    }
}
