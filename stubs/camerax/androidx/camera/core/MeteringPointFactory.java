// Stand-in for androidx.camera.core (CameraX), which no registry serves: turns view coordinates into
// metering points.
package androidx.camera.core;

import android.graphics.PointF;

public abstract class MeteringPointFactory {
    protected MeteringPointFactory() {
    }

    /** Maps a point of the view to normalised (0..1) coordinates. */
    protected abstract PointF convertPoint(float x, float y);

    public final MeteringPoint createPoint(float x, float y) {
        PointF point = convertPoint(x, y);
        return new MeteringPoint(point.x, point.y);
    }
}
