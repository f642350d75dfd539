// Stand-in for CameraX (androidx.camera, not served by the registries here): the host has no camera.
package androidx.camera.core;

/** A use case that can be bound to the camera (preview, analysis). */
public abstract class UseCase {
}
