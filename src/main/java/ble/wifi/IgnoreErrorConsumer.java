/*
 * Shared no-op error handler; TcpWifiProvisioner.configureWifi uses it to drop the failure of the
 * router configuration command.
 */
package ble.wifi;

import androidx.core.util.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    final public void accept(Throwable t) {
        // Do nothing.
    }

}
