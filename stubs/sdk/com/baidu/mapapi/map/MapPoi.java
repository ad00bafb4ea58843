// Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map's base layer. This
// stand-in draws no base layer, so none is ever tapped; the class exists as the listener's parameter.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
