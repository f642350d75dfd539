// Stand-in for the Telink BLE mesh SDK's connection parameters (no registry serves that SDK): the
// settings by name ("com.telink.bluetooth.light.PARAM_MESH_NAME", ..._PASSWORD,
// ..._AUTO_CONNECT_MAC, ..._TIMEOUT_SECONDS, ..._AUTO_ENABLE_NOTIFICATION).
package h0.m.f.e;

import java.util.HashMap;
import java.util.Map;

public class e {
    public final Map<String, Object> a = new HashMap<>();

    public e put(String key, Object value) {
        a.put(key, value);
        return this;
    }

    /** The setting as text, or null. */
    public String b(String key) {
        Object value = a.get(key);
        return value == null ? null : value.toString();
    }
}
