// Stand-in for com.amap.api.maps.model.MarkerOptions (the AMap 3D map SDK), which no registry
// serves: where a marker goes and its icon.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
