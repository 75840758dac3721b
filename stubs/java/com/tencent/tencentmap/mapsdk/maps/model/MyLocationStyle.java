// Stand-in for the Tencent map SDK's MyLocationStyle: how the my-location dot is drawn (the stand-in map draws a plain
// dot, so the style is not kept).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle icon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeWidth(int width) {
        return this;
    }

    public MyLocationStyle fillColor(int color) {
        return this;
    }
}
