// Stand-in for com.amap.api.services.core.LatLonPoint (the AMap search SDK), which no registry
// serves: a point in degrees.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
