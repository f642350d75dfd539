// Stand-in for the Telink BLE mesh SDK's list of standard GATT UUIDs (no registry serves that SDK):
// the Bluetooth SIG Device Information service and its Firmware Revision String characteristic.
package com.telink.bluetooth.module;

import java.util.UUID;

public enum UuidInformation {
    SERVICE_DEVICE_INFORMATION("0000180a-0000-1000-8000-00805f9b34fb"),
    CHARACTERISTIC_FIRMWARE("00002a26-0000-1000-8000-00805f9b34fb");

    private final UUID value;

    UuidInformation(String uuid) {
        this.value = UUID.fromString(uuid);
    }

    public UUID getValue() {
        return value;
    }
}
