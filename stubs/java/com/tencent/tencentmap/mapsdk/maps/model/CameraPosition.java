// Stand-in for the Tencent map SDK's CameraPosition: where the camera looks (zoom, tilt and bearing are not drawn, so
// they are not kept).
package com.tencent.tencentmap.mapsdk.maps.model;

public class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
