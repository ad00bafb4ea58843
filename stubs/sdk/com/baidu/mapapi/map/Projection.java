// Stand-in for the Baidu map SDK's Projection: turns a point on the map view (pixels) into the
// latitude/longitude shown there, from the map's centre and zoom (Web Mercator, 256 px tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point.x, point.y);
    }
}
