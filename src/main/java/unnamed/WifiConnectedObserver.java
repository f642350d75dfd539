/*
 * Consumer that ignores the value it receives and acts on the BindWifiDeviceViewModel held in
 * owner: kind 0 starts the wifi activator, and kind 1 sets a OneShot of Unit on the third finish
 * event and then cancels the progress.
 */
package unnamed;

import androidx.core.util.Consumer;
import kotlin.Unit;

import app.ui.image.OneShot;
import welrerio.smartapp.device.add.viewmodels.BindWifiDeviceViewModel;

public final class WifiConnectedObserver<T> implements Consumer {
    public final int kind;
    public final Object owner;

    public WifiConnectedObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        // For kind 0, a progress below 15, such as 8, is raised to 15 before startWifiActivator
        // runs, while a progress of 15 or more is left as it is; a null progress fails when
        // unboxed.
        if (this.kind != 0) {
            if (this.kind == 1) {
                ((BindWifiDeviceViewModel) this.owner).getFinishEvent3().setValue(new OneShot<>(Unit.INSTANCE));
                ((BindWifiDeviceViewModel) this.owner).cancelProgress();
                return;
            }
            throw null;
        } else if (((Number) ((BindWifiDeviceViewModel) this.owner).getProgress().getValue()).intValue() < 15) {
            ((BindWifiDeviceViewModel) this.owner).getProgress().setValue(15);
            ((BindWifiDeviceViewModel) this.owner).startWifiActivator(false);
        } else {
            ((BindWifiDeviceViewModel) this.owner).startWifiActivator(false);
        }
    }
}
