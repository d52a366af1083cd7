// Stand-in for androidx.camera.core (CameraX), which no registry serves: the frame-analysis use case. With no
// camera bound, its analyzer is never called.
package androidx.camera.core;

import android.util.Size;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private final Builder config;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(Builder config) {
        this.config = config;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /** Null while the analysis is not bound to a camera. */
    public ResolutionInfo getResolutionInfo() {
        return null;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int backpressureStrategy;
        private int outputImageFormat;
        private ResolutionSelector resolutionSelector;
        private int targetAspectRatio;
        private Size targetResolution;

        public Builder() {
        }

        public Builder setBackpressureStrategy(int strategy) {
            backpressureStrategy = strategy;
            return this;
        }

        public Builder setOutputImageFormat(int format) {
            outputImageFormat = format;
            return this;
        }

        public Builder setResolutionSelector(ResolutionSelector selector) {
            resolutionSelector = selector;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        /**
         * Builds with no checks. Setting both a target aspect ratio and a target resolution is
         * accepted here, while CameraX's build throws IllegalArgumentException for that pair.
         */
        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
