package unnamed;

import app.ui.image.OneShot;

import kotlin.Unit;

import welrerio.smartapp.device.add.viewmodels.GatewayActivationViewModel;
import welrerio.smartutillib.utils.WifiConnector;

/**
 * Mode 0 starts the activator and mode 1 posts a one-shot connect event. In both modes the
 * WifiConnector argument is cast but not used, so the cast only checks the type.
 */
public final class GatewayActivationConsumer<T> implements androidx.core.util.Consumer {
    public final int mode;
    public final Object target;

    public GatewayActivationConsumer(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                WifiConnector wifiConnector = (WifiConnector) obj;
                ((GatewayActivationViewModel) this.target).getConnectEvent().setValue(new OneShot<>(Unit.INSTANCE));
                return;
            }
            throw null;
        }
        WifiConnector wifiConnector2 = (WifiConnector) obj;
        ((GatewayActivationViewModel) this.target).startActivator();
    }
}
