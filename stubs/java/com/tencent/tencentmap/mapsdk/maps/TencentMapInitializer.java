// Stand-in for the Tencent map SDK's TencentMapInitializer: the consent to the map's privacy terms (the stand-in map
// needs none, so it is not kept).
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {
    public static void setAgreePrivacy(boolean agree) {
    }
}
