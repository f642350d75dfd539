/*
 * Consumer that ignores the value it receives and reports failure on the val$callback of the
 * DeviceActivator$ActivateTask held in owner: kind 0 passes -25 with the message Time Out!! and
 * kind 1 passes -404 with an empty message.
 */
package unnamed;

import androidx.core.util.Consumer;

import app.sdk.pairing.wifi.config.activator.DeviceActivator$ActivateTask;

public final class TimeoutCallback<T> implements Consumer {
    public final int kind;
    public final Object owner;

    public TimeoutCallback(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                ((DeviceActivator$ActivateTask) this.owner).val$callback.onFailure(-404, "");
            } else {
                throw null;
            }
        } else {
            ((DeviceActivator$ActivateTask) this.owner).val$callback.onFailure(-25, "Time Out!!");
        }
    }
}
