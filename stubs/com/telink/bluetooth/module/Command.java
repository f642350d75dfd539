// Stand-in for the Telink BLE mesh SDK's GATT command (no registry serves that SDK): one read,
// write or notification switch on a characteristic (b_3) of a service (a_4), with its data (d),
// a tag that the result callbacks compare (e) and a delay or timeout in ms (f).
package com.telink.bluetooth.module;

import java.util.UUID;

public class Command {

    public enum CommandType {
        READ, WRITE, WRITE_NO_RESPONSE, ENABLE_NOTIFY, DISABLE_NOTIFY
    }

    public UUID a_4;
    public UUID b_3;
    public CommandType c = CommandType.WRITE;
    public byte[] d;
    public Object e;
    public int f;

    public Command() {
    }

    public Command(UUID service, UUID characteristic, CommandType type, byte[] data, Object tag) {
        this.a_4 = service;
        this.b_3 = characteristic;
        this.c = type;
        this.d = data;
        this.e = tag;
    }
}
