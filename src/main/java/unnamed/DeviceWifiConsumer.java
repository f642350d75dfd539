package unnamed;

import androidx.core.util.Consumer;

import app.ui.image.OneShot;

import kotlin.Unit;

import welrerio.smartapp.device.add.viewmodels.GatewayActivationViewModel;
import welrerio.smartutillib.utils.WifiConnector;

/**
 * Result of joining the gateway's own access point: mode 0 (joined) goes on with the activation,
 * mode 1 (failed) asks the screen to let the user pick the network (wifiEvent).
 */
public final class DeviceWifiConsumer implements Consumer<WifiConnector> {
    public final int mode;
    public final GatewayActivationViewModel target;

    public DeviceWifiConsumer(int mode, GatewayActivationViewModel target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void accept(WifiConnector connector) {
        if (mode == 0) {
            target.prepareActivator();
        } else {
            target.getWifiEvent().setValue(new OneShot<>(Unit.INSTANCE));
        }
    }
}
