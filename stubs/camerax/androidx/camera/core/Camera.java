// Stand-in for androidx.camera.core (CameraX), which no registry serves: a camera bound to a lifecycle.
// The stand-in has no camera, so none is ever handed out.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
