// Stand-in for Qiniu's (com.qiniu.android) FixedZone: the upload region; the local store has only one.
package com.qiniu.android.common;

public final class FixedZone {
    public static final FixedZone zone0 = new FixedZone(), zone2 = new FixedZone();
}
