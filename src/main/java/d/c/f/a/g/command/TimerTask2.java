/*
 * Holds one timer entry's settings as mutable fields. The two setters fill mode, command code and
 * brightness bytes differently depending on whether entityType matches the PVT mesh value or the
 * TCP Wi‑Fi value.
 */
package d.c.f.a.g.command;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class TimerTask2 {
    public int index;
    public int total;

    public int mode = 0;

    public boolean powerOn = false;

    public int sceneData = 0;

    public int timeType = 0;

    public int startHour = 0;
    public int startMinute = 0;

    public int endHour = 0;
    public int endMinute = 0;

    public byte sunriseOffset = 0;

    public int cmdCode = 0;
    public byte pvtBrightness = 0x0;
    public byte colorTempRatio = 0x0;
    public byte format = 0;

    public byte wifiBrightness = 0;
    public byte reserved = 0;

    public String entityType;
    public int deviceId;

    public TimerTask2(String entityType, int deviceId) {
        this.entityType = entityType;
        this.deviceId = deviceId;
    }

    /**
     * For a PVT mesh device, power is carried as cmdCode 1 or 0 under mode 1; any other entity
     * type uses mode 240 and the powerOn flag instead.
     */
    public void setPower(boolean isOn) {
        if (EntityTypeEnum.PVT_MESH_DEVICE.getValue().equals(entityType)) {
            mode = 1;
            if (isOn){
                cmdCode = 1;
            } else {
                cmdCode = 0;
            }
        } else {
            mode = 240;
            powerOn = isOn;
        }
    }
    /**
     * Brightness is scaled by 255 and narrowed to a byte, e.g. 0.5 gives 127 and 1.0 gives 255,
     * stored as -1. For TCP_WIFI the setPower(true) call runs after mode = 1, so mode ends at 240
     * with powerOn true. An entity type matching neither leaves only mode set to 1.
     */
    public void setBrightness(float brightness) {
        mode = 1;
        if (EntityTypeEnum.TCP_WIFI.getValue().equals(entityType)) {
            cmdCode = 97;
            setPower(true);
            wifiBrightness = (byte) (255f * brightness);
        } else if (EntityTypeEnum.PVT_MESH_DEVICE.getValue().equals(entityType)) {
            cmdCode = 3;
            mode = 1;
            pvtBrightness = (byte) (255f * brightness);
        }
    }
}
