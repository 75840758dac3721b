// Stand-in for the Aliyun player demo's AliyunPlayAuth bean: a play-auth of the demo's auth server.
package com.aliyun.player.aliyunplayerbase.bean;

public class AliyunPlayAuth {
    public static class PlayAuthBean {
        private String playAuth;
        private VideoMeta videoMeta;

        public String getPlayAuth() { return playAuth; }

        public VideoMeta getVideoMeta() { return videoMeta; }
    }

    public static class VideoMeta {
        private String videoId;

        public String getVideoId() { return videoId; }
    }
}
