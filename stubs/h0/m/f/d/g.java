// Stand-in for the Telink BLE mesh SDK's set of lights that the adapter's scan found (no registry
// serves that SDK), by MAC address.
package h0.m.f.d;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class g {
    private final Map<String, f> lights = new ConcurrentHashMap<>();

    public void a(f light) {
        lights.put(light.p, light);
    }

    public f b(String mac) {
        return lights.get(mac);
    }

    public void c() {
        lights.clear();
    }
}
