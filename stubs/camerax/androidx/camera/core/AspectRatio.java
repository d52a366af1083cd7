// Stand-in for androidx.camera.core (CameraX), which no registry serves: aspect ratios of camera
// output.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
