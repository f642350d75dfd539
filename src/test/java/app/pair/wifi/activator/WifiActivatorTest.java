package app.pair.wifi.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.server.common.AppHelper;
import devicestandin.LedDeviceStandIn;
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode;
import app.server.callback.ApiVoidCallback;

/**
 * Issue 11, adding a Wi-Fi light: the phone has joined the light's access point and the activator
 * (built as BindWifiDeviceViewModel.resetActivator builds it) reads the module: the LAN search,
 * the state frame over TCP, then the MAC and firmware by AT commands. The light stand-in plays the
 * module on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiActivatorTest {
    static LedDeviceStandIn light;

    @BeforeClass
    public static void startLight() throws Exception {
        light = new LedDeviceStandIn("ACCF23A1B2C4", 0x33, 0, 0);
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopLight() {
        light.close();
    }

    static WifiActivator activator() {
        BleDeviceInfo params = new BleDeviceInfo();
        params.name = "HomeNet";
        params.mac = "routerpass";
        params.activatorMode = ActivatorMode.WIFI;
        params.token = "LEDnet";
        params.bindTime = 1L;
        return new WifiActivator(params);
    }

    static String connect(WifiActivator activator) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        activator.onConnected(new ApiVoidCallback() {
            @Override public void onSuccess() { result.set("ok"); }
            @Override public void onError(int code, String error) { result.set("error " + code); }
        });
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return result.get();
    }

    /** Job: the first step of adding the light finds the module and reads its MAC, type and firmware. */
    @Test
    public void readsTheLightsModuleOverTheLan() throws Exception {
        WifiActivator activator = activator();
        assertEquals("ok", connect(activator));
        assertEquals("ACCF23A1B2C4", activator.getActivatorData$main().mac);
        assertEquals(0x33, activator.getActivatorData$main().type);
        assertEquals("33_10_20231201_ZG-BL", activator.getActivatorData$main().ssid);

        // Second step: the router's name and password and the cloud's address go to the module
        // (the addresses as WifiUrlSaver keeps them after fetching them from the cloud).
        AppHelper.putString("ZG_WIFI_URLS", "{\"server\":\"127.0.0.1:1883\",\"serverOld\":\"127.0.0.1:1884\"}");
        AtomicReference<String> second = new AtomicReference<>();
        activator.onDisconnected(new ApiVoidCallback() {
            @Override public void onSuccess() { second.set("ok"); }
            @Override public void onError(int code, String error) { second.set("error " + code + " " + error); }
        });
        for (int i = 0; i < 300 && second.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("ok", second.get());
        synchronized (light.at) {
            assertEquals("HomeNet", light.at.get("WSSSID"));
            assertEquals("WPA2PSK,AES,routerpass", light.at.get("WSKEY"));
            assertEquals("STA", light.at.get("WMODE"));
            assertTrue(light.at.get("SOCKB").startsWith("127.0.0.1:188"));
        }
        activator.onDestroy();
    }

    /** Rules: a destroyed activator refuses (-999); the second step needs the module's data first (-999). */
    @Test
    public void destroyedOrWithoutModuleDataItRefuses() throws Exception {
        WifiActivator fresh = activator();
        AtomicReference<String> second = new AtomicReference<>();
        fresh.onDisconnected(new ApiVoidCallback() {
            @Override public void onSuccess() { second.set("ok"); }
            @Override public void onError(int code, String error) { second.set("error " + code + " " + error); }
        });
        assertEquals("error -999 device data is null!!", second.get());
        fresh.onDestroy();
        assertEquals("error -999", connect(fresh));
    }

    /** Error path: no module answers the search (the phone is not on the light's access point): -25. */
    @Test
    public void noModuleAnsweringReportsATimeOut() throws Exception {
        java.net.DatagramSocket silent = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(silent.getLocalPort()));
        try {
            WifiActivator activator = activator();
            assertEquals("error -25", connect(activator));
            activator.onDestroy();
        } finally {
            System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
            silent.close();
        }
    }
}
