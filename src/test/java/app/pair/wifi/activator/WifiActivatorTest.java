package app.pair.wifi.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.model2.GroupDetail;
import app.server.callback.ApiValueCallback;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import com.google.gson.JsonObject;
import devicestandin.LedDeviceStandIn;
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode;
import app.server.callback.ApiVoidCallback;

/**
 * Adding a Wi-Fi light: the phone has joined the light's access point and the activator
 * (built as BindWifiDeviceViewModel.resetActivator builds it) reads the module: the LAN search,
 * the state frame over TCP, then the MAC and firmware by AT commands. The light stand-in plays the
 * module on loopback; the cloud stand-in holds ann's home, where the light is registered at last.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiActivatorTest {
    static LedDeviceStandIn light;
    static CloudStandIn cloud;

    @BeforeClass
    public static void startLight() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        light = new LedDeviceStandIn("ACCF23A1B2C4", 0x33, 0, 0);
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopLight() {
        light.close();
        cloud.stop();
    }

    static WifiActivator activator() {
        BleDeviceInfo params = new BleDeviceInfo();
        params.name = "HomeNet";
        params.mac = "routerpass";
        params.activatorMode = ActivatorMode.WIFI;
        params.token = "LEDnet";
        params.bindTime = HOME;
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

    /** The first step of adding the light finds the module and reads its MAC, type and firmware. */
    @Test
    public void readsTheLightsModuleOverTheLan() throws Exception {
        WifiActivator activator = activator();
        assertEquals("ok", connect(activator));
        assertEquals("ACCF23A1B2C4", activator.getActivatorData$main().mac);
        assertEquals(0x33, activator.getActivatorData$main().type);
        assertEquals("33_10_20231201_ZG-BL", activator.getActivatorData$main().ssid);

        // Second step: the router's name and password and the cloud's address go to the module
        // (the addresses as WifiUrlSaver keeps them after fetching them from the cloud).
        AppHelper.putString("ZG_WIFI_URLS", "{\"server\":\"TCP,1883,127.0.0.1\",\"serverOld\":\"TCP,1884,127.0.0.1\"}");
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
            assertTrue(light.at.get("SOCKB").startsWith("TCP,188"));
        }

        // Third step, the light on the router: it is registered in ann's home with its name and the MACID it reported.
        putHome(cloud, "OWNER");
        bindMqttService();
        signInAndLoadHome();
        AtomicReference<String> third = new AtomicReference<>();
        activator.onStateLoaded(new ApiValueCallback<GroupDetail>() {
            @Override public void onSuccess(GroupDetail value) { third.set("ok"); }
            @Override public void onError(int code, String error) { third.set("error " + code); }
        });
        waitFor(() -> third.get() != null);
        assertEquals("ok", third.get());
        JsonObject registered;
        synchronized (cloud) {
            registered = cloud.devices.values().iterator().next();
        }
        assertEquals(HOME, registered.get("homeId").getAsLong());
        assertEquals("LEDnet", registered.get("name").getAsString());
        assertEquals("ACCF23A1B2C4", registered.get("securityId").getAsString());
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
