/*
 * Consumer that reacts to a WifiConnector on behalf of a GatewayActivationViewModel held as
 * target, with the action picked by mode: mode 0 starts the activator and mode 1 posts a OneShot
 * wrapping Unit on the view model's connect event.
 */
package unnamed;

import app.ui.image.OneShot;

import kotlin.Unit;

import welrerio.smartapp.device.add.viewmodels.GatewayActivationViewModel;
import welrerio.smartutillib.utils.WifiConnector;

public final class GatewayActivationConsumer<T> implements androidx.core.util.Consumer {
    public final int mode;
    public final Object target;

    public GatewayActivationConsumer(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object connector) {
        if (this.mode != 0) {
            if (this.mode == 1) {
                WifiConnector wifiConnector = (WifiConnector) connector;
                ((GatewayActivationViewModel) this.target).getConnectEvent().setValue(new OneShot<>(Unit.INSTANCE));
                return;
            }
            // Any mode other than 0 or 1 ends here with a NullPointerException.
            throw null;
        }
        WifiConnector wifiConnector = (WifiConnector) connector;
        ((GatewayActivationViewModel) this.target).startActivator();
    }
}
