// Stand-in for the Aliyun player SDK's (com.aliyun.player) AliPlayerFactory: makes the list player.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliListPlayer();
    }
}
