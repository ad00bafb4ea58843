// Stand-in for the Baidu navigation SDK's BNaviPoint: one end of a route (longitude, latitude, name).
package com.baidu.navisdk;

public class BNaviPoint {
    public enum CoordinateType { BD09_MC }

    final double longitude;
    final double latitude;
    final String name;

    public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }
}
