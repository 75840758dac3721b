// Stand-in for the Tencent location SDK's TencentLocationManager, playing the device: requestSingleFreshLocation reports
// ONE fix, posted to the listener on the given looper (the main looper if none), built from the system properties gt.lat,
// gt.lon, gt.province, gt.city, gt.citycode, gt.address (defaults: a point in Hangzhou), with error ERROR_OK. The privacy
// consent and the coordinate type change nothing here, so they are not kept.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Map<TencentLocationListener, Handler> pending = new HashMap<>();

    public static void setUserAgreePrivacy(boolean agree) {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public void setCoordinateType(int type) {
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        pending.put(listener, handler);
        Fix fix = new Fix();
        handler.postAtTime(() -> {
            pending.remove(listener);
            listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
        }, listener, SystemClock.uptimeMillis());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Handler handler = pending.remove(listener);
        if (handler != null) {
            handler.removeCallbacksAndMessages(listener);
        }
    }

    private static class Fix implements TencentLocation {
        private final double lat = Double.parseDouble(System.getProperty("gt.lat", "30.274"));
        private final double lon = Double.parseDouble(System.getProperty("gt.lon", "120.155"));
        private final String province = System.getProperty("gt.province", "浙江省");
        private final String city = System.getProperty("gt.city", "杭州市");
        private final String cityCode = System.getProperty("gt.citycode", "0571");
        private final String address = System.getProperty("gt.address", "浙江省杭州市西湖区");

        public String getProvider() { return "network"; }

        public double getLatitude() { return lat; }

        public double getLongitude() { return lon; }

        public String getProvince() { return province; }

        public String getCity() { return city; }

        public String getCityPhoneCode() { return cityCode; }

        public String getAddress() { return address; }
    }
}
