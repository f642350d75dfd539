// Stand-in for CameraX (androidx.camera, not served by the registries here): the host has no camera.
package androidx.camera.core;

import androidx.camera.lifecycle.ProcessCameraProvider;

public final class CameraX {
    private CameraX() {
    }

    /** Unbinds every use case from the camera. */
    public static void unbindAll() {
        ProcessCameraProvider.INSTANCE.unbindAll();
    }
}
