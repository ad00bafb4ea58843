// Stand-in for the Baidu navigation SDK's BNaviPoint: one end of a route (longitude, latitude, name)
// and the system its coordinates are given in (BD09LL degrees or BD09_MC Mercator metres).
package com.baidu.navisdk;

public class BNaviPoint {
    public enum CoordinateType { BD09_MC, BD09LL }

    final double longitude;
    final double latitude;
    final String name;
    final CoordinateType type;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.type = type;
    }
}
