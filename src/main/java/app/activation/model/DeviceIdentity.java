/*
 * Builds an identifier for one discovered device, kept next to an enabled flag: a Wi-Fi device
 * uses its name, plus the last four MAC characters when mesh info exists, and a mesh device
 * combines name and MAC parts. Other types leave identifier null.
 */
package app.activation.model;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class DeviceIdentity {

    public boolean enabled;
    public DiscoveredDevice device;
    public String identifier;

    public DeviceIdentity(boolean enabled, DiscoveredDevice device) {
        this.enabled = enabled;
        this.device = device;

        if (this.device.type == EntityTypeEnum.TCP_WIFI) {
            this.identifier = this.device.name;

            if (this.device.hasMeshInfo()) {
                int macLength = this.device.mac.length();
                if (macLength > 4) {
                    this.identifier += this.device.mac.substring(macLength - 4, macLength);
                } else {
                    this.identifier += this.device.mac;
                }
            }
        } else if (this.device.type == EntityTypeEnum.PVT_MESH_DEVICE) {
            String[] split = this.device.mac.split(":");

            // Needs more than two parts, unlike DeviceGroup's two or more, so a MAC of 12:34
            // becomes 1234 with no name.
            if (split.length > 2) {
                this.identifier = String.format("%s%s%s", this.device.name, split[1], split[0]);
            } else {
                // Starts from an empty identifier and appends each MAC part in order.
                this.identifier = "";
                for (String temp : split) {
                    this.identifier = this.identifier + temp;
                }

            }
        }
    }
}
