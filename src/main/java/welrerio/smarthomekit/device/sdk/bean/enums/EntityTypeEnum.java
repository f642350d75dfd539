/*
 * Pairs each entity type with a short code and a display name, and finds an entity type from its
 * code without regard to case.
 */
package welrerio.smarthomekit.device.sdk.bean.enums;

import androidx.annotation.Nullable;

/**
 * 1.TCP_WF（WiFi单灯）
 * 2.MQTT_WF（MQTT WiFi单灯）
 * 3.BLE（蓝牙设备）
 * 4.NB_IOT（NB_IOT设备）
 * 5.GPRS（GPRS设备）
 * 6.SIG_M_GW（SIG Mesh网关）
 * 7.SIG_M_D（SIG Mesh设备）
 * 8.PVT_M_GW（私有Mesh网关）
 * 9.PVT_M_D（私有Mesh设备）
 * 10.WF_M_GW（WiFi Mesh网关）
 * 11.WF_M_D（WiFi Mesh设备）
 * 12.ZB_GW（ZigBee网关）
 * 13.ZB_D（ZigBee设备）
 */
public enum EntityTypeEnum {
    /**
     * The second argument is the display name, which getName returns; every constant has "WiFi"
     * except PVT_MESH_DEVICE, which has "BT Mesh".
     */
    TCP_WIFI("TCP_WF", "WiFi"), MQTT_WIFI("MQTT_WF", "WiFi"), BLE("BLE", "WiFi"), NB_IOT("NB_IOT", "WiFi"), GPRS("GPRS", "WiFi"),
    SIG_MESH_GATEWAY("SIG_M_GW", "WiFi"), SIG_MESH_DEVICE("SIG_M_D", "WiFi"),
    PVT_MESH_GATEWAY("PVT_M_GW", "WiFi"), PVT_MESH_DEVICE("PVT_M_D", "BT Mesh"),
    WIFI_MESH_GATEWAY("WF_M_GW", "WiFi"), WIFI_MESH_DEVICE("WF_M_D", "WiFi"),
    ZIGBEE_GATEWAY("ZB_GW", "WiFi"), ZIGBEE_DEVICE("ZB_D", "WiFi");

    public String value;
    /**
     * This field is separate from Enum.name(). Because each constant is a single shared instance,
     * calling setName changes the name for every user of that constant.
     */
    public String name;

    EntityTypeEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    @Nullable
    public static EntityTypeEnum valueOfTry(String str) {
        for (EntityTypeEnum ete : values()) {
            if (ete.getValue().equalsIgnoreCase(str))
                return ete;
        }

        return null;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
