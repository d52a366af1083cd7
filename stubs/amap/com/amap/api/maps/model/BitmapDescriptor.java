// Stand-in for com.amap.api.maps.model.BitmapDescriptor (the AMap 3D map SDK), which no registry
// serves: the bitmap of a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
