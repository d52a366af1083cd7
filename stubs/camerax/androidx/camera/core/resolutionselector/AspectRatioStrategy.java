// Stand-in for androidx.camera.core.resolutionselector (CameraX), which no registry serves: the aspect ratio to aim
// for, falling back to any other.
package androidx.camera.core.resolutionselector;

import androidx.camera.core.AspectRatio;

public final class AspectRatioStrategy {
    private static final int FALLBACK_AUTO = 1;

    public static final AspectRatioStrategy RATIO_4_3_FALLBACK_AUTO_STRATEGY =
            new AspectRatioStrategy(AspectRatio.RATIO_4_3, FALLBACK_AUTO);
    public static final AspectRatioStrategy RATIO_16_9_FALLBACK_AUTO_STRATEGY =
            new AspectRatioStrategy(AspectRatio.RATIO_16_9, FALLBACK_AUTO);

    private final int preferredAspectRatio;
    private final int fallbackRule;

    private AspectRatioStrategy(int preferredAspectRatio, int fallbackRule) {
        this.preferredAspectRatio = preferredAspectRatio;
        this.fallbackRule = fallbackRule;
    }
}
