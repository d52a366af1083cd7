// Stand-in for the map-ready callback of the AMap 3D map SDK, which no registry serves.
package com.amap.api.maps;

public interface OnMapReadyCallback {
    void onMapReady(AMap map);
}
