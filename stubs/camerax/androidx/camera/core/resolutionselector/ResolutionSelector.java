// Stand-in for androidx.camera.core.resolutionselector (CameraX), which no registry serves: how a use case's
// resolution is chosen.
package androidx.camera.core.resolutionselector;

/**
 * Holds only the three settings the builder was given, and has no getters for them, unlike
 * CameraX's ResolutionSelector, which exposes them.
 */
public final class ResolutionSelector {
    private final AspectRatioStrategy aspectRatioStrategy;
    private final ResolutionFilter resolutionFilter;
    private final ResolutionStrategy resolutionStrategy;

    private ResolutionSelector(Builder builder) {
        aspectRatioStrategy = builder.aspectRatioStrategy;
        resolutionFilter = builder.resolutionFilter;
        resolutionStrategy = builder.resolutionStrategy;
    }

    public static final class Builder {
        private AspectRatioStrategy aspectRatioStrategy;
        private ResolutionFilter resolutionFilter;
        private ResolutionStrategy resolutionStrategy;

        public Builder() {
        }

        public Builder setAspectRatioStrategy(AspectRatioStrategy strategy) {
            aspectRatioStrategy = strategy;
            return this;
        }

        public Builder setResolutionFilter(ResolutionFilter filter) {
            resolutionFilter = filter;
            return this;
        }

        public Builder setResolutionStrategy(ResolutionStrategy strategy) {
            resolutionStrategy = strategy;
            return this;
        }

        public ResolutionSelector build() {
            return new ResolutionSelector(this);
        }
    }
}
