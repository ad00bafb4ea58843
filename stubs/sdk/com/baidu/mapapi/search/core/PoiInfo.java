// Stand-in for the Baidu search SDK's PoiInfo: one place a search found (uid, name, address, point).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
