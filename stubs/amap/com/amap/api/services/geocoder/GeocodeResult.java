// Stand-in for com.amap.api.services.geocoder.GeocodeResult (the AMap search SDK), which no
// registry serves: the answer to a forward geocoding request, which the stand-in never makes.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
