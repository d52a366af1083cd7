// Stand-in for com.amap.api.maps.AMap (the AMap 3D map SDK), which no registry serves: the map
// controller; with no renderer it only keeps the camera position and the markers added.
package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate camera;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    /**
     * Returns no Marker, unlike the SDK.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
