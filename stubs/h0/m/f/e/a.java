// Stand-in for the Telink BLE mesh SDK's chain of advertise filters (no registry serves that SDK):
// c_3 holds the filters; a() walks them. The built-in filter reads a mesh light from the
// advertisement: its name (AD type 0x09) is the mesh name; the manufacturer data (AD type 0xFF)
// holds the vendor id, the mesh UUID, the product UUID, the status and the mesh address, each
// 16-bit field little-endian; lights of another vendor than Manufacture.a().h are skipped.
package h0.m.f.e;

import android.bluetooth.BluetoothDevice;

import com.telink.bluetooth.module.Manufacture;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a {
    public static final a c_3 = new a();

    private final List<h0.m.a.a> filters = new CopyOnWriteArrayList<>();

    public a() {
        filters.add(a::parse);
    }

    public Iterator<h0.m.a.a> a() {
        return filters.iterator();
    }

    public void b(h0.m.a.a filter) {
        filters.add(filter);
    }

    static h0.m.f.d.f parse(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        String name = null;
        byte[] data = null;
        for (int i = 0; i + 1 < scanRecord.length; ) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0x09 || type == 0x08) {
                name = new String(scanRecord, i + 2, length - 1);
            } else if (type == 0xFF) {
                data = new byte[length - 1];
                System.arraycopy(scanRecord, i + 2, data, 0, data.length);
            }
            i += length + 1;
        }
        if (data == null || data.length < 9) {
            return null;
        }
        int vendorId = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
        if (vendorId != Manufacture.a().h) {
            return null;
        }
        h0.m.f.d.f light = new h0.m.f.d.f(device);
        light.C = vendorId;
        light.F = (data[2] & 0xFF) | (data[3] & 0xFF) << 8;
        light.G = (data[4] & 0xFF) | (data[5] & 0xFF) << 8;
        light.H = data[6] & 0xFF;
        light.B = (data[7] & 0xFF) | (data[8] & 0xFF) << 8;
        light.E = light.B;
        light.D = name != null ? name : device.getName();
        light.q = rssi;
        return light;
    }
}
