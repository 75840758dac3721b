/*
 * Encrypts a string with RC4 under a string key, converting both to bytes with the named charset,
 * and returns the ciphertext as lowercase hex. rc4 runs the key schedule, then XORs each input
 * byte with the next keystream byte, so running it again with the same key restores the input. The
 * output is as long as the input.
 */
package com.tx.gt.util;

import java.io.UnsupportedEncodingException;

/**
 * RC4 加密，结果为小写十六进制文本
 */
public class RC4Util {

    public static String encryRC4String(String data, String key, String chartSet) throws UnsupportedEncodingException {
        // Null data or a null key returns null instead of throwing; an unknown charset name throws
        // UnsupportedEncodingException.
        if (data == null || key == null) {
            return null;
        }
        byte[] out = rc4(data.getBytes(chartSet), key.getBytes(chartSet));
        StringBuilder sb = new StringBuilder(out.length * 2);
        for (byte b : out) {
            // Masking after the shift undoes sign extension: the byte -1 gives f and f, so "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] rc4(byte[] input, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // The key repeats cyclically over the 256 steps, so it must contain at least one byte.
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
        }
        byte[] out = new byte[input.length];
        for (int n = 0, i = 0, j = 0; n < input.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i]; s[i] = s[j]; s[j] = t;
            out[n] = (byte) (input[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
