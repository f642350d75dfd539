/*
 * Consumer that ignores the value it receives and acts on the GatewayActivationViewModel in owner:
 * kind 0 calls prepareActivator, and kind 1 sets a new OneShot of Unit on the wifi event.
 */
package unnamed;

import androidx.core.util.Consumer;
import kotlin.Unit;

import app.ui.image.OneShot;
import welrerio.smartapp.device.add.viewmodels.GatewayActivationViewModel;

public final class GatewayConnectObserver<T> implements Consumer {
    public final int kind;
    public final Object owner;

    public GatewayConnectObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        if (this.kind == 0) {
            ((GatewayActivationViewModel) this.owner).prepareActivator();
        } else if (this.kind == 1) {
            ((GatewayActivationViewModel) this.owner).getWifiEvent().setValue(new OneShot<>(Unit.INSTANCE));
        } else {
            // Other kinds raise a NullPointerException.
            throw null;
        }
    }
}
