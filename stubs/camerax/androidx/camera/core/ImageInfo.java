// Stand-in for androidx.camera.core (CameraX), which no registry serves: facts about a camera frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
