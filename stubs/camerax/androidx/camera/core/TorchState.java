// Stand-in for androidx.camera.core (CameraX), which no registry serves: states of the torch.
package androidx.camera.core;

public final class TorchState {
    public static final int OFF = 0;
    public static final int ON = 1;

    private TorchState() {
    }
}
