/*
 * Plays the master's teaching video from the URL held in GlobalPlayerConfig, and shows a message
 * instead when the play type is not URL or the URL is empty.
 */
package com.tx.gt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.tx.gt.BaseActivity;
import com.tx.gt.R;
import com.tx.gt.util.ActivityPageManager;
import com.tx.gt.util.Utils;
import com.tx.gt.view.MyVideoView;

/**
 * 师傅的教学视频：播放 GlobalPlayerConfig 里准备好的地址（URL 播放方式，由“我是师傅”页经 GetAuthInformation 取得）
 */
public class MasterVideoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_video);
        ActivityPageManager.getInstance().addActivity(this);
        findViewById(R.id.left).setOnClickListener(v -> finish());
        MyVideoView video_view = findViewById(R.id.video_view);
        TextView txt_msg = findViewById(R.id.txt_msg);
        // Shows txt_msg and returns early, leaving the video view unconfigured.
        if (GlobalPlayerConfig.mCurrentPlayType != GlobalPlayerConfig.PLAYTYPE.URL || Utils.isEmpty(GlobalPlayerConfig.mUrlPath)) {
            video_view.setVisibility(View.GONE);
            txt_msg.setVisibility(View.VISIBLE);
            return;
        }
        // A system MediaController adds play/pause and seeking; playback starts right away.
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoPath(GlobalPlayerConfig.mUrlPath);
        video_view.start();
    }

    @Override
    protected void onPause() {
        // Pausing depends on the shared mEnablePlayBackground flag; when it is true the video
        // keeps playing after the page leaves the foreground.
        super.onPause();
        // 不在后台播放
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            ((MyVideoView) findViewById(R.id.video_view)).pause();
        }
    }
}
