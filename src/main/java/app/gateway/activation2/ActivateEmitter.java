/*
 * Carries the Rx emitter that MeshDeviceBinder installs as the mesh activator's callback when
 * activation starts.
 */
package app.gateway.activation2;

import meldetor.mesh.ScanListener;

import io.reactivex.SingleEmitter;

public class ActivateEmitter implements ScanListener {
    public final SingleEmitter emitter;

    public ActivateEmitter(MeshDeviceBinder registry, SingleEmitter emitter) {
        this.emitter = emitter;
    }
}
