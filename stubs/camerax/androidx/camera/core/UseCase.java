// Stand-in for androidx.camera.core (CameraX), which no registry serves: what a camera is bound for (preview,
// analysis).
package androidx.camera.core;

public abstract class UseCase {
    UseCase() {
    }
}
