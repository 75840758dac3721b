// Stand-in for the Aliyun player demo's AliyunMps bean: MPS play info of the demo's auth server.
package com.aliyun.player.aliyunplayerbase.bean;

public class AliyunMps {
    public static class MpsBean {
        private String mediaId, regionId, authInfo, hlsUriToken;
        private AkInfo akInfo;

        public String getMediaId() { return mediaId; }

        public String getRegionId() { return regionId; }

        public String getAuthInfo() { return authInfo; }

        public String getHlsUriToken() { return hlsUriToken; }

        public AkInfo getAkInfo() { return akInfo; }
    }

    public static class AkInfo {
        private String accessKeyId, accessKeySecret, securityToken;

        public String getAccessKeyId() { return accessKeyId; }

        public String getAccessKeySecret() { return accessKeySecret; }

        public String getSecurityToken() { return securityToken; }
    }
}
