// Stand-in for the Aliyun player demo's AliyunSts bean: STS credentials of the demo's auth server.
package com.aliyun.player.aliyunplayerbase.bean;

public class AliyunSts {
    public static class StsBean {
        private String accessKeyId, accessKeySecret, securityToken, videoId;

        public String getAccessKeyId() { return accessKeyId; }

        public String getAccessKeySecret() { return accessKeySecret; }

        public String getSecurityToken() { return securityToken; }

        public String getVideoId() { return videoId; }
    }
}
