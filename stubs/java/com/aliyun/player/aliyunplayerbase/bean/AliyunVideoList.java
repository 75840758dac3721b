// Stand-in for the Aliyun player demo's AliyunVideoList bean: a list of playable URLs.
package com.aliyun.player.aliyunplayerbase.bean;

import java.util.ArrayList;
import java.util.List;

public class AliyunVideoList {
    public static class VideoList {
        private final List<VideoListItem> playInfoList = new ArrayList<>();

        public List<VideoListItem> getPlayInfoList() { return playInfoList; }

        public static class VideoListItem {
            private final String playURL;

            public VideoListItem(String playURL) { this.playURL = playURL; }

            public String getPlayURL() { return playURL; }
        }
    }
}
