/*
 * Unrelated static helpers for unit conversion, system resources, package and network checks, and
 * bitmap bytes.
 */
package com.tx.gt.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;

/**
 * 常用工具
 */
public class Utils {

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, and adding 0.5 gives 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name, and returns 0 when that resource is absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** null、空串或只有空白时为空 */
    public static boolean isEmpty(String s) {
        // Whitespace-only input such as "  " also counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /** 手机上是否装有微信 */
    public static boolean isWeChatAppInstalled(Context context) {
        try {
            // Throws NameNotFoundException when the fixed package is missing, which gives false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 是否有可用网络 */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service and a missing active network both give false.
        return info != null && info.isConnected();
    }

    /** 微信分享缩略图的字节 */
    public static byte[] WXbmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is recycled only after compressing; when needRecycle is true the caller must
        // not use it again.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
