// Stand-in for the Tencent map SDK's BitmapDescriptor: a marker image (the stand-in map draws none, so it keeps no bitmap).
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
