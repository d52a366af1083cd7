// Stand-in for androidx.camera.core (CameraX), which no registry serves: the zoom of a bound camera.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
