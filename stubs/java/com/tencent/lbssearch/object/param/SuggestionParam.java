// Stand-in for the Tencent LBS search SDK's SuggestionParam: keyword suggestions in a region (a city name).
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public final String keyword;
    public final String region;
    public int pageSize = 10;
    public int pageIndex = 1;

    public SuggestionParam(String keyword, String region) {
        this.keyword = keyword;
        this.region = region;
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
