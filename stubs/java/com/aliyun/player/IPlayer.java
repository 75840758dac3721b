// Stand-in for the Aliyun player SDK's (com.aliyun.player) IPlayer: the play states and the listeners the app's list
// player view sets.
package com.aliyun.player;

public interface IPlayer {
    int idle = 0, initalized = 1, prepared = 2, started = 3, paused = 4, stopped = 5, error = 7;

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }
}
