/*
 * Tests local Wi-Fi control against an LedDeviceStandIn on UDP and TCP ports that system
 * properties hand to the app, with loopback as the search's broadcast target. Each test starts
 * with the light powered on and no TCP link open. The first test follows the whole path: a UDP
 * scan fills WifiLocalManager.moduleMap, initLocalDevice registers the module with DeviceManager,
 * sendCommand writes frames over TCP, and the light's reply updates the device state. The second
 * test drives LedTcpManager directly: request and answer, checksum rejection, time-out and a
 * refused connect.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.device.status.StatusDecoder;
import app.wifi.udp.CommandFrames;
import device.tcp.client.LedTcpManager;
import devicestandin.LedDeviceStandIn;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sdk.home.device.core.model.reply.frame.ReplyFrame;
import welrerio.smartapp.core.device.InitLocalDeviceKt;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode;
import welrerio.smarthomekit.device.sdk.tcp_wifi.libs.model.Module;

/**
 * Local Wi-Fi control against the LED stand-in on loopback: the LAN search (UDP), the TCP link
 * that DeviceManager opens for a light found on the LAN, a command sent over it, and the state
 * frame that the light answers, parsed into the device's state.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLocalManagerTest {
    /**
     * The MAC the light reports in its search answer; moduleMap is checked under this key.
     */
    private static final String MAC = "ACCF23001122";
    private static LedDeviceStandIn light;

    @BeforeClass
    public static void startLight() throws Exception {
        // Built with device type 0x33, which the query reply in the second test must report back.
        light = new LedDeviceStandIn(MAC, 0x33, 0, 0);
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        // Sending the search to loopback lets it reach the light in the same process.
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopLight() {
        light.close();
    }

    @Before
    public void lightIsOnAndNotLinked() {
        // Reset because the first test switches the light off; the disconnect drops any link an
        // earlier test left, so each test opens its own.
        light.power = true;
        LedTcpManager.INSTANCE.disconnect("127.0.0.1");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms. Unlike the await helpers elsewhere, this does not fail on
        // time-out, so the asserts after it report what was missed.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs the callbacks posted by the reply that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findsTheLightConnectsSendsACommandAndReadsTheStateBack() throws Exception {
        // Set before the command so the state frame the light answers can be checked for these
        // channels.
        light.red = 0x10;
        light.green = 0x20;
        light.blue = 0x30;
        WifiLocalManager.getInstance().scan();
        waitFor(() -> WifiLocalManager.moduleMap.containsKey(MAC));
        Module module = WifiLocalManager.moduleMap.get(MAC);
        assertNotNull("light not found by the LAN search", module);
        assertEquals("127.0.0.1", module.getIp());
        assertEquals("AK001-ZJ2149", module.getModuleID());

        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        // runBlocking waits for the suspending initLocalDevice to finish, so the device is
        // registered under its IP before the lookup below.
        BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> InitLocalDeviceKt.initLocalDevice(manager, module, continuation));
        BaseDevice device = manager.findDeviceByIp("127.0.0.1");
        assertNotNull(device);

        // the first command follows the start at once, while the link is still being opened
        Map<String, Object> params = new HashMap<>();
        params.put("isOpen", false);
        // Sent while the TCP link is still opening; the light's power flag below shows whether the
        // command arrived.
        manager.sendCommand(device.getId(), true, 7, params, true, ZGSendCommandMode.ZGSendCommandModeAuto);
        // Waits for two things: the light switching off and the reply being parsed into a device
        // state.
        waitFor(() -> !light.power && device.getDeviceState() != null);

        assertFalse("power-off did not reach the light", light.power);
        // Compares the exact frame written with the last entry the light recorded.
        assertArrayEquals(new byte[] {0x71, 0x24, 0x0F, (byte) 0xA4}, light.received.get(light.received.size() - 1));
        Map<String, Object> state = device.getDeviceState().properties;
        assertEquals(false, state.get("isPower"));
        // The state carries the colour as a packed Android colour int built from the three
        // channels set at the start.
        assertEquals(Color.rgb(0x10, 0x20, 0x30), state.get("rgb"));

        // the link is dropped (as after a time-out); the next commands reopen it and wait for it
        manager.onReply("127.0.0.1");
        params.put("isOpen", true);
        manager.sendCommand(device.getId(), true, 7, params, true, ZGSendCommandMode.ZGSendCommandModeAuto);
        Map<String, Object> colour = new HashMap<>();
        colour.put("rgb", 0xFFFF8000);
        // 0xFFFF8000 splits into red 0xFF, green 0x80 and blue 0; the wait ends when red reaches
        // 0xFF, and green must then be 0x80 too.
        manager.sendCommand(device.getId(), true, 4, colour, true, ZGSendCommandMode.ZGSendCommandModeAuto);
        waitFor(() -> light.power && light.red == 0xFF);
        assertTrue("the power-on on the reopened link was lost", light.power);
        assertEquals("the colour on the reopened link was lost", 0x80, light.green);
    }

    @Test
    public void requestAnswerTimeOutAndRefusedConnection() throws Exception {
        LedTcpManager tcp = LedTcpManager.INSTANCE;
        // Sends a query and blocks up to 3000 ms for a 14-byte answer.
        byte[] answer = tcp.sendAndWaitResponse("127.0.0.1", 14, CommandFrames.buildQueryCommand(), 3000);
        ReplyFrame frame = ReplyFrame.parse(answer);
        assertNotNull(frame);
        assertEquals(0x33, frame.getDeviceType());
        assertEquals(true, StatusDecoder.INSTANCE.decode(frame, answer).get("isPower"));
        // a frame whose checksum does not match is no state
        answer[13]++;
        assertNull(ReplyFrame.parse(answer));

        // a command the light does not answer times out; the link stays usable afterwards
        try {
            // The light does not answer this RGB frame, so the 500 ms wait ends in an exception
            // whose message mentions the time out.
            tcp.sendAndWaitResponse("127.0.0.1", 14,
                    CommandFrames.buildRgbCommand(1, 2, 3, 0, false), 500);
            fail("no time-out");
        } catch (Exception expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("time out"));
        }
        // The frame still reached the light, since red is 1 as sent.
        assertEquals(1, light.red);
        // A query right after the time-out gets a full 14-byte answer, so the link was kept.
        assertEquals(14, tcp.sendAndWaitResponse("127.0.0.1", 14, CommandFrames.buildQueryCommand(), 3000).length);

        // nothing listens there: the connect fails and is reported
        try {
            // Nothing listens on this second loopback address, so the connect fails with a
            // RuntimeException that names the host.
            tcp.sendAndWaitResponse("127.0.0.2", 14, CommandFrames.buildQueryCommand(), 500);
            fail("connected to nothing");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("connect 127.0.0.2 failed"));
        }
    }
}
