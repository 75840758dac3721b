// Stand-in for the Tencent location SDK's TencentLocationRequest: the one fix a request gets needs no interval.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }
}
