// Stand-in for com.amap.api.maps.UiSettings (the AMap 3D map SDK), which no registry serves: the
// map's gesture switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
