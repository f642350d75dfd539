package app.pair.wifi.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ServiceLocator;
import app.home.model2.GroupDetail;
import app.server.callback.ApiValueCallback;
import app.server.callback.ApiVoidCallback;
import ble.wifi.LedNetWifiDevice;
import cloudstandin.CloudStandIn;
import devicestandin.BleWifiLightStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smarthomekit.device.sdk.tcp_wifi.bean.ActivatorMode;

/**
 * BLE Wi-Fi set-up: a Wi-Fi light found by its Bluetooth advertisement (newer set-up
 * protocol, version 2) is given the router over Bluetooth. The activator is built as
 * BindWifiDeviceViewModel.resetActivator builds it in BLE mode; its BleWifiProvisioner opens the
 * link through Robolectric's GATT shadow, where a light stand-in answers the app's writes. The cloud
 * stand-in gives the lights' server and registers the light in ann's home.
 */
@RunWith(RobolectricTestRunner.class)
public class BleWifiActivatorTest {
    static final String BLE_ADDRESS = "D0:8A:11:22:33:44", MAC = "D08A11223345", MODULE = "AK001-ZJ2149";
    static final byte[] KEY = "0123456789abcdef".getBytes();

    static CloudStandIn cloud;
    BluetoothDevice device;
    BleWifiLightStandIn light;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
    }

    @Before
    public void bluetoothOnAndALightNearby() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        device = bluetooth.getRemoteDevice(BLE_ADDRESS);
        light = new BleWifiLightStandIn(MAC, MODULE, KEY, "HomeNet", "routerpass");
        // Signed in, the router screen fetches the lights' server addresses from the cloud.
        newRun();
        putHome(cloud, "OWNER");
        bindMqttService();
        signInAndLoadHome();
        Deferred<?> urls = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getDeviceDataLayer().initTcpWifi(c));
        waitFor(urls::isCompleted);
    }

    WifiActivator activator(String ssid, String password) {
        LedNetWifiDevice found = new LedNetWifiDevice();
        found.bleDevice = new ScanResult(device, null, -50, 0);
        found.name = "LEDnet-Bulb";
        found.mac = MAC;
        found.productId = 0x33;
        found.deviceType = 0x33;
        found.versionNum = 10;
        found.version = 2;
        found.deviceKey = KEY;
        BleDeviceInfo params = new BleDeviceInfo();
        params.name = ssid;
        params.mac = password;
        params.activatorMode = ActivatorMode.BLE;
        params.device = found;
        params.token = "LEDnet-Bulb";
        params.bindTime = HOME;
        return new WifiActivator(params);
    }

    /** Runs one step of the activator; the light's link comes up when the app opens it. */
    String step(Consumer<ApiVoidCallback> step) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        step.accept(new ApiVoidCallback() {
            @Override public void onSuccess() { result.set("ok"); }
            @Override public void onError(int code, String error) { result.set("error " + code); }
        });
        for (int i = 0; i < 600 && result.get() == null; i++) {
            for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                if (!(shadowOf(gatt).getGattCallback() instanceof BleWifiLightStandIn)) {
                    shadowOf(gatt).addDiscoverableService(light.service());
                    shadowOf(gatt).setGattCallback(light.between(shadowOf(gatt).getGattCallback()));
                    shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return result.get();
    }

    /** Over Bluetooth the app reads the light's Wi-Fi module, gives it the router and the cloud server, then registers it. */
    @Test
    public void routerGoesToTheLightOverBluetooth() throws Exception {
        WifiActivator activator = activator("HomeNet", "routerpass");
        assertEquals("ok", step(activator::onError));
        assertEquals("ok", step(activator::onConnected));
        assertEquals(MAC, activator.getActivatorData$main().module.mac);
        assertEquals(MODULE, activator.getActivatorData$main().module.moduleID);

        assertEquals("ok", step(activator::onDisconnected));
        assertEquals("HomeNet", light.ssid);
        assertEquals("routerpass", light.password);
        assertEquals("127.0.0.1", light.cloud.get("address").getAsString());
        assertEquals(1883, light.cloud.get("port").getAsInt());
        // No two messages share a keystream: two of them XOR'd tell nothing of their texts XOR'd.
        synchronized (light) {
            byte[][] first = light.received.get(0), second = light.received.get(1);
            boolean keystreamShared = true;
            for (int i = 0; i < Math.min(first[1].length, second[1].length); i++) {
                keystreamShared &= (first[0][i] ^ second[0][i]) == (first[1][i] ^ second[1][i]);
            }
            assertFalse(keystreamShared);
        }

        // The light, now on the router, reaches the cloud: it is registered in ann's home.
        assertEquals("ok", step(done -> activator.onStateLoaded(new ApiValueCallback<GroupDetail>() {
            @Override public void onSuccess(GroupDetail value) { done.onSuccess(); }
            @Override public void onError(int code, String error) { done.onError(code, error); }
        })));
        synchronized (cloud) {
            assertEquals(MAC, cloud.devices.values().iterator().next().get("macAddress").getAsString());
        }
        activator.onDestroy();
    }

    /** Error paths: a wrong password fails at once (8); a router the light cannot see is tried three times, then the light is reset (9). */
    @Test
    public void theLightRefusesARouterItCannotJoin() throws Exception {
        WifiActivator wrongPassword = activator("HomeNet", "guess123");
        assertEquals("ok", step(wrongPassword::onError));
        assertEquals("ok", step(wrongPassword::onConnected));
        assertEquals("error 8", step(wrongPassword::onDisconnected));
        assertNull(light.cloud);
        assertEquals(0, light.resets);
        wrongPassword.onDestroy();

        WifiActivator unknownRouter = activator("Neighbour", "routerpass");
        assertEquals("ok", step(unknownRouter::onError));
        assertEquals("ok", step(unknownRouter::onConnected));
        assertEquals("error 9", step(unknownRouter::onDisconnected));
        assertEquals(1, light.resets);
        unknownRouter.onDestroy();
    }
}
