// Stand-in for the Telink BLE mesh SDK's manufacturer settings (no registry serves that SDK): the
// factory name (a), the network name (e) and password (f) that a light out of the box uses, the
// long-term key (g), the vendor id (h), and the GATT UUIDs of the light's mesh service. MeshLocalManager
// builds the app's settings with the builder (b) and publishes them in l; a() returns them.
// The UUIDs are this stand-in's own (the device stand-in uses the same ones).
package com.telink.bluetooth.module;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class Manufacture {

    public enum UUIDType {
        SERVICE, PAIR, COMMAND, NOTIFY, OTA
    }

    /** The settings in use; set by MeshLocalManager. */
    public static Manufacture l;

    public String a;
    public String e;
    public String f;
    public byte[] g;
    public int h;
    public final Map<UUIDType, UUID> uuids = new EnumMap<>(UUIDType.class);

    public Manufacture(String factoryName, String networkName, String password, byte[] ltk, int vendorId) {
        this.a = factoryName;
        this.e = networkName;
        this.f = password;
        this.g = ltk;
        this.h = vendorId;
        uuids.put(UUIDType.SERVICE, UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb"));
        uuids.put(UUIDType.NOTIFY, UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb"));
        uuids.put(UUIDType.COMMAND, UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb"));
        uuids.put(UUIDType.OTA, UUID.fromString("0000ff13-0000-1000-8000-00805f9b34fb"));
        uuids.put(UUIDType.PAIR, UUID.fromString("0000ff14-0000-1000-8000-00805f9b34fb"));
    }

    /** The settings in use, or the builder's defaults before MeshLocalManager sets them. */
    public static synchronized Manufacture a() {
        if (l == null) {
            l = new b().a();
        }
        return l;
    }

    public UUID b(UUIDType type) {
        return uuids.get(type);
    }

    /** Builder: a factory name, d network name, e password, f long-term key, g vendor id. */
    public static class b {
        public String a = "";
        public String d = "";
        public String e = "";
        public byte[] f = new byte[16];
        public int g;

        public Manufacture a() {
            return new Manufacture(a, d, e, f, g);
        }
    }
}
