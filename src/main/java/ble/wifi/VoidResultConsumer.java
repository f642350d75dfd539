/*
 * Adapts a completion callback to an error handler: the Throwable is dropped and the callback
 * receives null, which BleWifiProvisioner.reset relies on.
 */
package ble.wifi;

import androidx.core.util.Consumer;

public final class VoidResultConsumer implements Consumer<Throwable> {

    public final Consumer<Void> callback;

    public VoidResultConsumer(Consumer<Void> callback) {
        this.callback = callback;
    }

    @Override
    final public void accept(Throwable t) {
        callback.accept(null);
    }

}
