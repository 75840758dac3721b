// Stand-in for the Tencent LBS search SDK's TencentSearch, playing the LBS web service: it searches the places of a small
// data file (system property gt.places, default stubs/places.json) and replies on the main thread.
// search: places of the region's city (unless autoExtend); with a centre (nearby search) all of them, else those whose
// title or address contains the keyword; sorted by distance from the centre. suggestion: places whose title or address
// contains the keyword, in file order (no centre, so _distance is 0). Both paged by pageIndex (from 1) and pageSize.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TencentSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The context, key and secret are ignored in this stub, whereas the Tencent SDK sends the key
     * with each request it makes to the web service.
     */
    public TencentSearch(Context context, String key, String secret) {
    }

    public void search(SearchParam param, HttpResponseListener<BaseObject> listener) {
        reply(listener, places -> {
            SearchParam.Region region = param.region;
            List<Place> found = new ArrayList<>();
            for (Place p : places) {
                boolean inCity = region.autoExtend || region.city == null || region.city.isEmpty()
                        || region.city.contains(p.city) || p.city.contains(region.city);
                if (inCity && (region.center != null || matches(p, param.keyword))) {
                    p.distance = region.center == null ? 0 : distance(region.center, p.lat, p.lng);
                    found.add(p);
                }
            }
            found.sort(Comparator.comparingInt(p -> p.distance));
            SearchResultObject result = new SearchResultObject();
            result.count = found.size();
            result.data = new ArrayList<>();
            for (Place p : page(found, param.pageIndex, param.pageSize)) {
                SearchResultObject.SearchResultData d = new SearchResultObject.SearchResultData();
                d.title = p.title;
                d.address = p.address;
                d.distance = p.distance;
                d.latLng = new LatLng(p.lat, p.lng);
                d.ad_info = new SearchResultObject.AdInfo();
                d.ad_info.province = p.province;
                d.ad_info.city = p.city;
                d.ad_info.district = p.district;
                result.data.add(d);
            }
            return result;
        });
    }

    public void suggestion(SuggestionParam param, HttpResponseListener<BaseObject> listener) {
        reply(listener, places -> {
            List<Place> found = new ArrayList<>();
            for (Place p : places) {
                if (matches(p, param.keyword)) {
                    found.add(p);
                }
            }
            SuggestionResultObject result = new SuggestionResultObject();
            result.count = found.size();
            result.data = new ArrayList<>();
            for (Place p : page(found, param.pageIndex, param.pageSize)) {
                SuggestionResultObject.SuggestionData d = new SuggestionResultObject.SuggestionData();
                d.title = p.title;
                d.address = p.address;
                d.province = p.province;
                d.city = p.city;
                d.district = p.district;
                d.latLng = new LatLng(p.lat, p.lng);
                result.data.add(d);
            }
            return result;
        });
    }

    private interface Query {
        BaseObject run(List<Place> places);
    }

    private static class Place {
        String title, address, province, city, district;
        double lat, lng;
        transient int distance;
    }

    private static void reply(HttpResponseListener<BaseObject> listener, Query query) {
        MAIN.post(() -> {
            String file = System.getProperty("gt.places", "stubs/places.json");
            BaseObject result;
            try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
                result = query.run(new ArrayList<>(Arrays.asList(new Gson().fromJson(in, Place[].class))));
            } catch (Exception e) {
                listener.onFailure(-1, "places file " + file + ": " + e.getMessage(), e);
                return;
            }
            result.status = 0;
            result.message = "query ok";
            listener.onSuccess(200, result);
        });
    }

    private static boolean matches(Place p, String keyword) {
        return keyword == null || keyword.isEmpty() || p.title.contains(keyword) || p.address.contains(keyword);
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, (index - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // 两点间的球面距离（米）
    private static int distance(LatLng from, double lat, double lng) {
        double dLat = Math.toRadians(lat - from.latitude), dLng = Math.toRadians(lng - from.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
