/*
 * Plays the path or URL from the video_url extra in MyVideoView with a standard MediaController
 * attached and starts playback immediately; the back button only finishes the page.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.widget.MediaController;

import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.view.MyVideoView;

/**
 * 全屏播放一个视频（网络地址或本地路径），参数 video_url
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        findViewById(R.id.left).setOnClickListener(v -> finish());
        MyVideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_url"));
        videoView.start();
    }
}
