// Stand-in for the Tencent LBS search SDK's SearchParam: a place search by keyword in a region.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {
    public final String keyword;
    public final Region region;
    public int pageSize = 10;
    public int pageIndex = 1;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }

    public SearchParam pageSize(int size) {
        pageSize = size;
        return this;
    }

    public SearchParam pageIndex(int index) {
        pageIndex = index;
        return this;
    }

    public static class Region {
        public final String city;
        public boolean autoExtend = true;
        public LatLng center;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public Region center(LatLng center) {
            this.center = center;
            return this;
        }
    }
}
