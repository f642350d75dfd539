// Stand-in for CameraX (androidx.camera, not served by the registries here): the host has no camera,
// so no frame reaches the analyzer.
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public Executor executor;
    public Analyzer analyzer;

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private Size resolution;
        private Rational aspectRatio;

        public Builder setTargetResolution(Size resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setTargetAspectRatioCustom(Rational aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * The strategy is dropped in this stub, unlike CameraX, which keeps it on the built use
         * case.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public ImageAnalysis build() {
            if (resolution != null && aspectRatio != null) {
                throw new IllegalArgumentException("Cannot use both target resolution and target aspect ratio");
            }
            return new ImageAnalysis();
        }
    }
}
