// Stand-in for androidx.camera.core.resolutionselector (CameraX), which no registry serves: picks the usable
// sizes among those a camera offers.
package androidx.camera.core.resolutionselector;

import android.util.Size;
import java.util.List;

public interface ResolutionFilter {
    List<Size> filter(List<Size> supportedSizes, int rotationDegrees);
}
