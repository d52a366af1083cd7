// Stand-in for androidx.camera.core (CameraX), which no registry serves: the preview use case. With no camera
// bound, its surface provider is never asked for a surface.
package androidx.camera.core;

import androidx.camera.core.resolutionselector.ResolutionSelector;

public final class Preview extends UseCase {
    private final ResolutionSelector resolutionSelector;
    private SurfaceProvider surfaceProvider;

    private Preview(ResolutionSelector resolutionSelector) {
        this.resolutionSelector = resolutionSelector;
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Null while the preview is not bound to a camera. */
    public ResolutionInfo getResolutionInfo() {
        return null;
    }

    /** Where the preview frames would be drawn (a PreviewView). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;

        public Builder() {
        }

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Preview build() {
            return new Preview(resolutionSelector);
        }
    }
}
