/*
 * Maps a list of BaseDevice objects to the ControlTargetInfo of the first device whose id equals
 * deviceId, scanning the list in order. Both kinds run the same search and differ only when no
 * device matches: kind 0 yields null and kind 1 fails a not-null check.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import androidx.arch.core.util.Function;
import kotlin.jvm.internal.Intrinsics;

import app.control.model.ControlTargetInfo;
import welrerio.smartapp.core.device.data.BaseDevice;

public final class DeviceByIdMapper<I, O> implements Function {
    public final int kind;
    public final long deviceId;

    public DeviceByIdMapper(int kind, long deviceId) {
        this.kind = kind;
        this.deviceId = deviceId;
    }

    @Override
    public final Object apply(Object devices) {
        Object match;
        ControlTargetInfo controlTargetInfo;
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Kinds other than 0 and 1 raise a NullPointerException.
                throw null;
            }
            Iterator it = ((List) devices).iterator();
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                match = it.next();
                if (((BaseDevice) match).getId() == this.deviceId) {
                    break;
                }
            }
            // Kind 1 requires a match, so an id absent from the list makes checkNotNull throw
            // instead of returning null.
            Intrinsics.checkNotNull(match);
            return ControlTargetInfo.fromDevice((BaseDevice) match);
        }
        Iterator it = ((List) devices).iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (((BaseDevice) match).getId() == this.deviceId) {
                break;
            }
        }
        // Kind 0 tolerates a missing id; for example, deviceId 7 in a list holding ids 3 and 5
        // returns null.
        BaseDevice device = (BaseDevice) match;
        if (device != null) {
            controlTargetInfo = ControlTargetInfo.fromDevice(device);
        } else {
            controlTargetInfo = null;
        }
        return controlTargetInfo;
    }
}
