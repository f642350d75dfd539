/*
 * Maps the integer codes 1 and 2 to the device and group constants; get returns null for any other
 * code, so callers must check the result.
 */
package welrerio.smartapp.family_manager.data;

import androidx.annotation.Nullable;

public enum DeviceInRoomType {
    DEVICE(1),
    GROUP(2);

    public int type;

    DeviceInRoomType(int type) {
        this.type = type;
    }

    public static @Nullable DeviceInRoomType get(int type) {
        if (type == 1) return DEVICE;
        if (type == 2) return GROUP;
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
