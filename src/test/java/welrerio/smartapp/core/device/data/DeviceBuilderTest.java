package welrerio.smartapp.core.device.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.device.model.DeviceSnapshot;
import app.device.status.StatusDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sdk.home.device.core.model.reply.frame.ReplyFrame;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.core.device.data.local.LocalWifiDevice;
import welrerio.smartapp.core.device.data.wifi.light.WIFIControllerMiniRGB0x33;

/**
 * The device model: a light built from its entity type and product id (as the home's device list
 * and the LAN search build them), the state frame of the light turned into what the screens show,
 * and the user's change applied to that state ahead of the light's report.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBuilderTest {
    private static final String MAC = "ACCF23001122";

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void aWifiLightShowsItsStateAndTakesTheUsersChange() {
        BaseDevice device = DeviceBuilderKt.buildDevice("TCP_WF", 0x33, MAC);
        assertTrue(device.getClass().getName(), device instanceof WIFIControllerMiniRGB0x33);
        WIFIControllerMiniRGB0x33 light = (WIFIControllerMiniRGB0x33) device;
        assertTrue(light.getCapabilitys().toString(), light.getCapabilitys().contains("RGB"));

        // the light reports: on, colour mode, full blue
        byte[] frame = {(byte) 0x81, 0x33, 0x23, 0x61, 0x23, 0x01, 0x00, 0x00, (byte) 0xFF, 0x00, 0x0A, 0x00, (byte) 0xF0, 0};
        int sum = 0;
        for (int i = 0; i < 13; i++) sum += frame[i] & 0xFF;
        frame[13] = (byte) sum;
        light.setDeviceState(new DeviceSnapshot(null,
                new HashMap<>(StatusDecoder.INSTANCE.decode(ReplyFrame.parse(frame), frame)), frame));
        assertTrue(light.isOpen());
        assertEquals(Color.BLUE, light.getCurrentLightColor());
        assertEquals(100, light.getBrightness());

        // the user picks half-bright red, then switches the light off
        DeviceFakeStateExtKt.doFakeState(light, 4, map("rgb", 0xFF800000), false);
        assertEquals(Color.RED, light.getCurrentLightColor());
        assertEquals(50, light.getBrightness());
        DeviceFakeStateExtKt.doFakeState(light, 7, map("isOpen", false), false);
        assertFalse(light.isOpen());
    }

    @Test
    public void unknownProductsChannelOrderAndNonWifiDevices() {
        assertTrue(DeviceBuilderKt.buildDevice("TCP_WF", 0x7E, MAC) instanceof UnKnowDevice);

        // channel order: the reported sortType wins over the stored rgb_sort; neither gives GRB
        WIFIControllerMiniRGB0x33 light = (WIFIControllerMiniRGB0x33) DeviceBuilderKt.buildDevice("TCP_WF", 0x33, MAC);
        assertEquals("GRB", light.getSortType().getSortName());
        light.getCustomAttr().put("rgb_sort", 3);
        assertEquals("BRG", light.getSortType().getSortName());
        light.setDeviceState(new DeviceSnapshot(null, map("sortType", 1), null));
        assertEquals("RGB", light.getSortType().getSortName());

        // the state is set ahead of the report only for Wi-Fi lights
        BaseDevice mesh = DeviceBuilderKt.buildDevice("PVT_M_D", 0x01, MAC);
        try {
            DeviceFakeStateExtKt.doFakeState(mesh, 7, map("isOpen", false), false);
            fail("fake state set on a mesh light");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Rule: saving a LAN light's second custom key (its wiring) returns, and its stored row keeps the first too. */
    @Test
    public void aLanLightsSecondCustomKeyIsSavedBesideTheFirst() throws Exception {
        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        LocalWifiDevice row = new LocalWifiDevice(MAC, 0x33, "AK001-ZJ2149", "", "127.0.0.1", map("rgb_sort", 3), "01122", 1);
        BuildersKt.<Object>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> manager.getWifiDeviceDao().insert(row, c));
        BaseDevice light = DeviceBuilderKt.buildLocalWifiDevice(row);
        manager.setLocalDevices(List.of(light));
        Deferred<?> save = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getDeviceRepository().updateCustomAttr(light.getId(), map("wiring_type", 2), c));
        SignedInHome.waitFor(save::isCompleted);
        LocalWifiDevice stored = BuildersKt.<LocalWifiDevice>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> manager.getWifiDeviceDao().getDevice(MAC, c));
        assertEquals(Set.of("rgb_sort", "wiring_type"), stored.getCustomData().keySet());
    }
}
