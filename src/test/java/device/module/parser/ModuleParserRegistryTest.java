package device.module.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ble.pvt.command.CommandRegistry;
import app.light.command.model.CommandPacket;
import d.c.f.a.g.command.CommandFrame;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Commands: the frames that the command builders give, as the Wi-Fi registry
 * (ModuleParserRegistry, used by TcpWifiControl and WifiLocalManager) and the mesh registry
 * (CommandRegistry) build them for their callers, checksum included.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleParserRegistryTest {

    private static byte[] wifi(int type, Map<String, Object> params, int deviceType) {
        CommandPacket packet = ModuleParserRegistry.INSTANCE.parse(type, params, deviceType);
        return packet == null ? null : packet.getData();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void buildersGiveTheFramesTheirCallersSend() {
        // power 71 23/24 0F cs, colour 31 R G B W F0 0F cs, state query 81 8A 8B cs
        assertArrayEquals(bytes(0x71, 0x24, 0x0F, 0xA4), wifi(7, map("isOpen", false), 0x33));
        assertArrayEquals(bytes(0x71, 0x23, 0x0F, 0xA3), wifi(7, map("isOpen", true), 0x33));
        assertArrayEquals(bytes(0x31, 0xFF, 0x80, 0x00, 0x00, 0xF0, 0x0F, 0xAF),
                wifi(4, map("rgb", 0xFFFF8000), 0x33));
        assertArrayEquals(bytes(0x81, 0x8A, 0x8B, 0x96), wifi(0, null, 0x33));
        // mesh brightness: command D0, payload type mode percent
        CommandFrame mesh = CommandRegistry.build(13, 0x05, new HashMap<>(map("brightness", 0.5f, "mode", 1)));
        assertEquals((byte) 0xD0, mesh.cmd);
        assertArrayEquals(bytes(0x05, 0x01, 50), mesh.payload);
    }

    @Test
    public void frameFormatsByDeviceTypeAndMissingParameters() {
        // device type 0: the gradual power-off goes out as the 3B schedule frame with its seconds
        assertArrayEquals(bytes(0x3B, 36, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0x00, 0x0F, 0x71),
                wifi(7, map("isOpen", false, "GRADUAL_SECOND", 3), 0));
        // types 7, 37 and 53: the nine-byte colour frame
        assertArrayEquals(bytes(0x31, 0x10, 0x20, 0x30, 0, 0, 0xF0, 0x0F, 0x90),
                wifi(4, map("rgb", 0xFF102030), 7));
        // built-in mode on type 0: 38 mode speed brightness cs (speed 1 -> 1, brightness 1 -> 100)
        assertArrayEquals(bytes(0x38, 0x25, 1, 100, 0xC2), wifi(5, map("mode", 0x25, "speed", 1f), 0));
        // no frame: missing parameters, a power flag that is not a Boolean, an unknown type
        assertNull(wifi(4, null, 0x33));
        assertNull(wifi(7, map("isOpen", "true"), 0x33));
        assertNull(wifi(99, map("rgb", 1), 0x33));
        assertNull(CommandRegistry.build(13, 0x05, new HashMap<>(map("mode", 1))));
    }
}
