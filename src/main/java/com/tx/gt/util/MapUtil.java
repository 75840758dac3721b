/*
 * Builds a route-planning URI for one of three map apps and starts it as an ACTION_VIEW intent
 * bound to that app's package. Each open method adds the start point only when slat is nonzero;
 * otherwise the app starts from the current location. The destination is always added. The
 * isXInstalled checks look up the package through the process's Application, so callers can pick
 * an installed app before calling the matching open method.
 */
package com.tx.gt.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起手机上的地图应用导航（坐标均为国测局 GCJ-02；起点纬度为 0 时从当前位置出发）
 */
public class MapUtil {
    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(TENCENT);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // 调用处不传 Context，取当前进程的 Application
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            // getPackageInfo throws for a missing package; that exception, and any reflection
            // failure, lands in the catch and gives false.
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 高德地图路线规划 */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // appendQueryParameter percent-encodes each value, so names with spaces or non-ASCII text
        // reach the app intact.
        Uri.Builder b = Uri.parse("amapuri://route/plan/").buildUpon()
                .appendQueryParameter("sourceApplication", context.getPackageName());
        // A zero latitude means no start point was given, and the start parameters are left out.
        if (slat != 0) {
            b.appendQueryParameter("slat", String.valueOf(slat)).appendQueryParameter("slon", String.valueOf(slon))
                    .appendQueryParameter("sname", sname == null ? "" : sname);
        }
        // A null sname is replaced by an empty string, but dname is appended as given.
        b.appendQueryParameter("dlat", String.valueOf(dlat)).appendQueryParameter("dlon", String.valueOf(dlon))
                .appendQueryParameter("dname", dname).appendQueryParameter("dev", "0").appendQueryParameter("t", "0");
        start(context, GAODE, b.build());
    }

    /** 百度地图路线规划 */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        Uri.Builder b = Uri.parse("baidumap://map/direction").buildUpon();
        if (slat != 0) {
            // Each endpoint packs its name and coordinates into one value, in the form
            // name:Home|latlng:lat,lon.
            b.appendQueryParameter("origin", "name:" + (sname == null ? "" : sname) + "|latlng:" + slat + "," + slon);
        }
        b.appendQueryParameter("destination", "name:" + dname + "|latlng:" + dlat + "," + dlon)
                .appendQueryParameter("coord_type", "gcj02").appendQueryParameter("mode", "driving")
                .appendQueryParameter("src", context.getPackageName());
        start(context, BAIDU, b.build());
    }

    /** 腾讯地图路线规划 */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        Uri.Builder b = Uri.parse("qqmap://map/routeplan").buildUpon().appendQueryParameter("type", "drive");
        if (slat != 0) {
            b.appendQueryParameter("from", sname == null ? "" : sname).appendQueryParameter("fromcoord", slat + "," + slon);
        } else {
            // Unlike the other two methods, this app gets explicit current-location values instead
            // of omitted parameters.
            b.appendQueryParameter("from", "我的位置").appendQueryParameter("fromcoord", "CurrentLocation");
        }
        b.appendQueryParameter("to", dname).appendQueryParameter("tocoord", dlat + "," + dlon)
                .appendQueryParameter("referer", context.getPackageName());
        start(context, TENCENT, b.build());
    }

    private static void start(Context context, String packageName, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage pins the intent to that app. If the app is not installed, startActivity
        // throws ActivityNotFoundException, so check isXInstalled first.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
