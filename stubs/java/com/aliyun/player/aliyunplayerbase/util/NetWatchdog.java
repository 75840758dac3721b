// Stand-in for the Aliyun player demo's NetWatchdog: keeps the listeners; startWatch reads the connectivity once and
// reports a missing network to both listeners (no broadcast receiver, so later changes are not followed).
package com.aliyun.player.aliyunplayerbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        netConnectedListener = listener;
    }

    public void startWatch() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            if (netChangeListener != null) {
                netChangeListener.onNetDisconnected();
            }
            if (netConnectedListener != null) {
                netConnectedListener.onNetUnConnected();
            }
        }
    }

    public void stopWatch() {
    }
}
