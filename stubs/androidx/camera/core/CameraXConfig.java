// Stand-in for CameraX (androidx.camera, not served by the registries here): the host has no camera.
package androidx.camera.core;

public final class CameraXConfig {
    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
