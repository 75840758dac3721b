// Stand-in for the Aliyun player demo's GlobalPlayerConfig: the play type and sources the next playback uses.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public enum PLAYTYPE { URL, STS, AUTH, MPS, LIVE_STS, DEFAULT }

    public static PLAYTYPE mCurrentPlayType = PLAYTYPE.DEFAULT;
    public static String mUrlPath = "";
    public static String mVid = "";
    public static String mPlayAuth = "";
    public static String mStsAccessKeyId = "";
    public static String mStsAccessKeySecret = "";
    public static String mStsSecurityToken = "";
    public static String mLiveStsAccessKeyId = "";
    public static String mLiveStsAccessKeySecret = "";
    public static String mLiveStsSecurityToken = "";
    public static String mMpsRegion = "";
    public static String mMpsAuthInfo = "";
    public static String mMpsHlsUriToken = "";
    public static String mMpsAccessKeyId = "";
    public static String mMpsAccessKeySecret = "";
    public static String mMpsSecurityToken = "";
    public static boolean URL_TYPE_CHECKED;
    public static boolean STS_TYPE_CHECKED;
    public static boolean AUTH_TYPE_CHECKED;
    public static boolean MPS_TYPE_CHECKED;
    public static boolean LIVE_STS_TYPE_CHECKED;

    public static class PlayConfig {
        public static boolean mEnablePlayBackground;
    }
}
