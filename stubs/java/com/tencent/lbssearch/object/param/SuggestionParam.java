// Stand-in for the Tencent LBS search SDK's SuggestionParam: keyword suggestions in a region (a city name; the stand-in
// suggests from all its places, so the region is not kept).
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public final String keyword;
    public int pageSize = 10;
    public int pageIndex = 1;

    public SuggestionParam(String keyword, String region) {
        this.keyword = keyword;
    }

    public SuggestionParam pageSize(int size) {
        pageSize = size;
        return this;
    }

    public SuggestionParam pageIndex(int index) {
        pageIndex = index;
        return this;
    }
}
