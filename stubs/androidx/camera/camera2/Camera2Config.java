// Stand-in for CameraX (androidx.camera, not served by the registries here): the host has no camera.
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig();
    }
}
