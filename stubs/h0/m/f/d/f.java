// Stand-in for the Telink BLE mesh SDK's light peripheral (no registry serves that SDK): a mesh
// light found in an advertisement (see h0.m.f.e.a): B its mesh address, C vendor id, D mesh name,
// E the mesh address it is given, F mesh UUID, G product UUID, H status; z whether its mesh
// settings were just written. v() connects and reports to an h0.m.a.f callback.
package h0.m.f.d;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.telink.bluetooth.module.UuidInformation;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class f extends h0.m.f.b {
    public int B;
    public int C;
    public String D;
    public int E;
    public int F;
    public int G;
    public int H;
    public boolean z;
    private h0.m.a.f callback;

    public f(BluetoothDevice device) {
        super(device);
    }

    /** Connects, reporting to callback. */
    public void v(Context context, h0.m.a.f callback) {
        this.callback = callback;
        connect(context);
    }

    /** Takes the new mesh name (zero-padded bytes) after it was written to the light. */
    public void z(byte[] meshName) {
        int end = 0;
        while (end < meshName.length && meshName[end] != 0) {
            end++;
        }
        D = new String(meshName, 0, end, StandardCharsets.UTF_8);
        z = true;
    }

    /** The firmware revision read from the device information service ("" before it is read). */
    public String w() {
        byte[] value = y.get(UuidInformation.CHARACTERISTIC_FIRMWARE.getValue());
        return value == null ? "" : new String(value, StandardCharsets.UTF_8).trim();
    }

    public int x() {
        return C;
    }

    /** The product UUID: product id in the low byte, model type in the high byte. */
    public int y() {
        return G;
    }

    @Override
    protected void onConnected() {
        if (callback != null) {
            callback.b(this);
        }
    }

    @Override
    protected void onDisconnected() {
        if (callback != null) {
            callback.c(this);
        }
    }

    @Override
    protected void onServicesDiscovered(List<BluetoothGattService> services) {
        if (callback != null) {
            callback.d(this, services);
        }
    }

    @Override
    protected void onNotify(byte[] value, UUID service, UUID characteristic, Object tag) {
        if (callback != null) {
            callback.e(this, value, service, characteristic, tag);
        }
    }

    @Override
    protected void onRssiChanged() {
        if (callback != null) {
            callback.a(this);
        }
    }
}
