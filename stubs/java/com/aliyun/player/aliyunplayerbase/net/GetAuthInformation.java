// Stand-in for the Aliyun player demo's GetAuthInformation. There is no auth server: the URL play type needs none and
// gets system property gt.video (set by the backend stand-in) as its one play URL; the STS, play-auth and MPS requests report
// their error listener. Replies arrive on the main thread, as after a request.
package com.aliyun.player.aliyunplayerbase.net;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.aliyunplayerbase.bean.AliyunMps;
import com.aliyun.player.aliyunplayerbase.bean.AliyunPlayAuth;
import com.aliyun.player.aliyunplayerbase.bean.AliyunSts;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoList;

public class GetAuthInformation {
    private static final String NO_SERVER = "no auth server";
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface OnGetUrlInfoListener {
        void onGetUrlSuccess(AliyunVideoList.VideoList videoList);

        void onGetUrlError(String message);
    }

    public interface OnGetStsInfoListener {
        void onGetStsSuccess(AliyunSts.StsBean stsBean);

        void onGetStsError(String message);
    }

    public interface OnGetPlayAuthInfoListener {
        void onGetPlayAuthSuccess(AliyunPlayAuth.PlayAuthBean playAuthBean);

        void onGetPlayAuthError(String message);
    }

    public interface OnGetMpsInfoListener {
        void onGetMpsSuccess(AliyunMps.MpsBean mpsBean);

        void onGetMpsError(String message);
    }

    public void getVideoPlayUrlInfo(OnGetUrlInfoListener listener) {
        AliyunVideoList.VideoList list = new AliyunVideoList.VideoList();
        list.getPlayInfoList().add(new AliyunVideoList.VideoList.VideoListItem(System.getProperty("gt.video", "")));
        main.post(() -> listener.onGetUrlSuccess(list));
    }

    public void getVideoPlayStsInfo(OnGetStsInfoListener listener) {
        main.post(() -> listener.onGetStsError(NO_SERVER));
    }

    public void getVideoPlayAuthInfo(OnGetPlayAuthInfoListener listener) {
        main.post(() -> listener.onGetPlayAuthError(NO_SERVER));
    }

    public void getVideoPlayMpsInfo(OnGetMpsInfoListener listener) {
        main.post(() -> listener.onGetMpsError(NO_SERVER));
    }
}
