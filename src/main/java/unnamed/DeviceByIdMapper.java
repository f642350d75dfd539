package unnamed;

import java.util.Iterator;
import java.util.List;

import androidx.arch.core.util.Function;
import kotlin.jvm.internal.Intrinsics;

import app.control.model.ControlTargetInfo;
import welrerio.smartapp.core.device.data.BaseDevice;

/**
 * Maps a device list to the ControlTargetInfo of the device whose id equals deviceId. Kind 0 gives
 * null when nothing matches, while kind 1 expects a match.
 */
public final class DeviceByIdMapper<I, O> implements Function {
    public final int kind;
    public final long deviceId;

    public DeviceByIdMapper(int i, long j) {
        this.kind = i;
        this.deviceId = j;
    }

    @Override
    public final Object apply(Object obj) {
        Object obj2;
        ControlTargetInfo controlTargetInfo;
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            Iterable<BaseDevice> iterable = (List) obj;
            Iterator it = iterable.iterator();
            // This is a linear search that stops at the first hit, so with duplicate ids the
            // earliest device in the list wins.
            while (true) {
                if (!it.hasNext()) {
                    obj2 = null;
                    break;
                }
                obj2 = it.next();
                if (((BaseDevice) obj2).getId() == this.deviceId) {
                    break;
                }
            }
            Intrinsics.checkNotNull(obj2);
            return ControlTargetInfo.fromDevice((BaseDevice) obj2);
        }
        Iterable iterable2 = (List) obj;
        Iterator it2 = iterable2.iterator();
        while (true) {
            if (!it2.hasNext()) {
                obj2 = null;
                break;
            }
            obj2 = it2.next();
            if (((BaseDevice) obj2).getId() == this.deviceId) {
                break;
            }
        }
        BaseDevice baseDevice = (BaseDevice) obj2;
        if (baseDevice != null) {
            controlTargetInfo = ControlTargetInfo.fromDevice(baseDevice);
        } else {
            controlTargetInfo = null;
        }
        return controlTargetInfo;
    }
}
