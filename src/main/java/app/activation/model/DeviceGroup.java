/*
 * Wraps a non-empty list of discovered devices as one list row, taking count and icon from the
 * list and its first device, and builds a title at construction. A single Wi-Fi or mesh device
 * gets a title from its name and MAC, other single types none, and larger groups use the first
 * device's name.
 */
package app.activation.model;

import java.util.List;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class DeviceGroup {
    public String title;
    public int count;
    public List<DiscoveredDevice> devices;
    public int iconRes;

    public DeviceGroup(List<DiscoveredDevice> devices) {
        this.count = devices.size();
        this.devices = devices;
        // get(0), here and in getFirstDevice, needs at least one device; an empty list throws.
        this.iconRes = devices.get(0).icon;

        if (devices.size() == 1) {
            EntityTypeEnum type = devices.get(0).type;
            if (type == EntityTypeEnum.TCP_WIFI) {
                this.title = devices.get(0).name;

                // With mesh info the last four MAC characters are appended, e.g. AA:BB:CC:DD:EE:FF
                // adds E:FF.
                if (this.getFirstDevice().hasMeshInfo()) {
                    int macLength = this.getFirstDevice().mac.length();
                    if (macLength > 4) {
                        this.title += this.getFirstDevice().mac.substring(macLength - 4, macLength);
                    } else {
                        this.title += this.getFirstDevice().mac;
                    }
                }
            } else if (type == EntityTypeEnum.PVT_MESH_DEVICE) {
                String[] split = this.getFirstDevice().mac.split(":");

                // Parts 1 and 0 follow the name, so AA:BB:... gives name plus BBAA; a MAC without
                // colons gives just the MAC.
                if (split.length >= 2) {
                    this.title = String.format("%s%s%s", this.getFirstDevice().name, split[1],
                            split[0]);
                } else {
                    this.title = split[0];
                }


            }
        } else {
            this.title = devices.get(0).name;
        }
    }

    /**
     * Labels by connection kind rather than reading the title field.
     */
    public String getTitle() {
        if (this.getFirstDevice().hasMeshInfo()) {
            return "BLE + WIFI";
        } else {
            return this.getFirstDevice().type.getName();
        }
    }

    public DiscoveredDevice getFirstDevice() {
        return this.devices.get(0);
    }
}
