// Stand-in for CameraX (androidx.camera, not served by the registries here): the host has no camera.
package androidx.camera.core;

import java.nio.ByteBuffer;

/** One camera frame. */
public interface ImageProxy extends AutoCloseable {
    PlaneProxy[] getPlanes();

    int getWidth();

    int getHeight();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
