// Stand-in for androidx.camera.core (CameraX), which no registry serves: a focus/metering point, its
// coordinates normalised to 0..1 of the preview.
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
