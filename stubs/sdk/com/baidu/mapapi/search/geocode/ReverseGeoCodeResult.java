// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the places the host's Geocoder gives for
// a point (null list and RESULT_NOT_FOUND when none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final List<PoiInfo> pois;

    ReverseGeoCodeResult(List<PoiInfo> pois) {
        super(pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.pois = pois.isEmpty() ? null : pois;
    }

    public List<PoiInfo> getPoiList() {
        return pois;
    }
}
