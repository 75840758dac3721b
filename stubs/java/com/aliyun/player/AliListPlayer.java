// Stand-in for the Aliyun player SDK's (com.aliyun.player) AliListPlayer: keeps the sources (url by uid), the current
// source and the play state; moveTo prepares a source, start/pause/stop change the state, and the listeners are called
// on the main thread as the SDK does. It decodes and draws nothing, so it keeps no surface and never reaches the end of
// a video to loop.
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class AliListPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> urls = new HashMap<>();
    private String uid;
    private int state = idle;
    private boolean rendered;
    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnStateChangedListener onStateChanged;

    AliListPlayer() {
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    /** 切到 uid 的源并准备它；未知的 uid 进入出错状态 */
    public void moveTo(String uid) {
        this.uid = uid;
        rendered = false;
        if (urls.get(uid) == null) {
            setState(error);
            return;
        }
        setState(initalized);
        main.post(() -> {
            if (state != initalized || !uid.equals(this.uid)) return;
            setState(prepared);
            if (onPrepared != null) onPrepared.onPrepared();
        });
    }

    public void start() {
        if (state != prepared && state != paused) return;
        setState(started);
        if (!rendered) {
            rendered = true;
            main.post(() -> {
                if (state == started && onRenderingStart != null) onRenderingStart.onRenderingStart();
            });
        }
    }

    public void pause() {
        if (state == started) setState(paused);
    }

    public void stop() {
        if (state != idle && state != error) setState(stopped);
    }

    public void release() {
        urls.clear();
        uid = null;
        setState(idle);
        onPrepared = null;
        onRenderingStart = null;
        onStateChanged = null;
    }

    public void setLoop(boolean loop) {
    }

    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    private void setState(int s) {
        state = s;
        if (onStateChanged != null) onStateChanged.onStateChanged(s);
    }
}
