package app.gateway.activation2;

import app.mesh.core.MeshCallback;

import io.reactivex.SingleEmitter;

/**
 * Gives the SingleEmitter to PvtMeshActivator; the registry argument is not kept.
 */
public class ActivateEmitter implements MeshCallback {
    public final SingleEmitter emitter;

    public ActivateEmitter(MeshDeviceBinder registry, SingleEmitter emitter) {
        this.emitter = emitter;
    }
}
