// Stand-in for an internal state holder of the Tencent map SDK (com.tencent.mapsdk.internal.tp), used only by
// com.tencent.tmsqmsp.sdk.f.b, which nothing in the app calls. It holds the fields b uses and deciphers or
// enciphers nothing: a(byte[], int) returns the 8 bytes at the offset unchanged, a(byte[], int, int) reports that
// no block can be read (false), a() copies the block a unchanged into the output c and starts the next block.
package com.tencent.mapsdk.internal;

import java.util.Arrays;
import java.util.Random;

public class tp {
    public byte[] a;
    public byte[] b;
    public byte[] c;
    public int d;
    public int e;
    public int f;
    public int g;
    public byte[] h;
    public boolean i;
    public int j;
    public Random k = new Random();

    public byte[] a(byte[] in, int offset) {
        return Arrays.copyOfRange(in, offset, offset + 8);
    }

    public boolean a(byte[] in, int offset, int len) {
        return false;
    }

    public void a() {
        System.arraycopy(a, 0, c, d, 8);
        d += 8;
        f = 0;
    }
}
