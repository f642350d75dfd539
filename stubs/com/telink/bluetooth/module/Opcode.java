// Stand-in for the Telink BLE mesh SDK's opcode list (no registry serves that SDK): the opcodes
// that this app sends and reads, each with its one-byte value.
package com.telink.bluetooth.module;

public enum Opcode {
    BLE_GATT_OP_PAIR_NETWORK_NAME(0x04),
    BLE_GATT_OP_PAIR_PASS(0x05),
    BLE_GATT_OP_PAIR_LTK(0x06),
    BLE_GATT_OP_PAIR_CONFIRM(0x07),
    BLE_GATT_OP_PAIR_ENC_REQ(0x0C),
    BLE_GATT_OP_PAIR_ENC_FAIL(0x0E),
    BLE_GATT_OP_CTRL_C8(0xC8),
    BLE_GATT_OP_CTRL_D4(0xD4),
    BLE_GATT_OP_CTRL_DC(0xDC),
    BLE_GATT_OP_CTRL_E9(0xE9);

    private final byte value;

    Opcode(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
