package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.telink.bluetooth.module.Manufacture;
import com.telink.bluetooth.module.UuidInformation;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.ViewIds;
import app.home.model2.GroupDetail;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import devicestandin.MeshBulbStandIn;
import welrerio.mesh.pvtmesh.zenggeapi.PvtMeshLightService;
import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;

/**
 * Mesh provisioning: a signed-in user with the home "Flat" picks a mesh bulb found
 * nearby on the add screen; BindBleActivity gets its address from the cloud, takes it into the home's
 * mesh and registers it. The bulb is a stand-in between Robolectric's GATT shadow and the app's
 * callback; out of the box it holds the factory mesh name and password.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBleActivityTest {
    static final String BULB = "A4:C1:38:11:22:33";
    static CloudStandIn cloud;

    BluetoothAdapter bluetooth;
    /** Whether Bluetooth was on when Android last told the app. */
    boolean bluetoothOn;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    @Before
    public void signInWithAHome() throws Exception {
        bluetooth = signInWithAHomeAndBluetoothOn(cloud);
        bluetoothOn = true;
    }

    /**
     * A new run: ann signed in with her home "Flat" (no mesh yet) on the main screen, the app's MQTT and
     * mesh light services handed to their binds, Bluetooth allowed and on. BatchBindBleActivityTest
     * starts the same way.
     */
    static BluetoothAdapter signInWithAHomeAndBluetoothOn(CloudStandIn cloud) throws Exception {
        newRun();
        putHome(cloud, "OWNER");
        synchronized (cloud) {
            cloud.meshes.clear();
        }
        bindMqttService();
        Intent meshService = new Intent(RuntimeEnvironment.getApplication(), PvtMeshLightService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(meshService,
                meshService.getComponent(), Robolectric.buildService(PvtMeshLightService.class).create().get().onBind(meshService));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> HomeManager.getInstance().getHomeBeanLiveData().getValue() != null);
        return bluetooth;
    }

    static MeshBulbStandIn bulb(String name, String password) {
        Manufacture m = Manufacture.a();
        return new MeshBulbStandIn(BULB, m.h, name, password, m.g, 0x20,
                m.b(Manufacture.UUIDType.SERVICE), m.b(Manufacture.UUIDType.PAIR), m.b(Manufacture.UUIDType.COMMAND),
                m.b(Manufacture.UUIDType.NOTIFY), UuidInformation.SERVICE_DEVICE_INFORMATION.getValue(),
                UuidInformation.CHARACTERISTIC_FIRMWARE.getValue(), "V3.1.2");
    }

    /** The add screen finds the bulb's advertisement; tapping it gives the binding screen's intent. */
    Intent pickTheBulbNearby() throws Exception {
        ActivityController<ChooseDeviceActivity> controller = Robolectric.buildActivity(ChooseDeviceActivity.class).setup();
        ChooseDeviceActivity screen = controller.get();
        waitFor(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
        BluetoothDevice device = bluetooth.getRemoteDevice(BULB);
        shadowOf(device).setName("WelrerioMesh");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(bluetooth).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, ScanProductActivityTest.advertisement("WelrerioMesh", 0x07, 0x20));
        }
        RecyclerView nearby = screen.findViewById(R.id.scan_device_rv);
        waitFor(() -> nearby.getChildCount() == 1);
        screen.findViewById(R.id.found_device).performClick();
        RecyclerView all = screen.findViewById(R.id.list_scan_devices);
        waitFor(() -> all.getChildCount() == 1);
        all.getChildAt(0).performClick();
        Intent bind = shadowOf(screen).getNextStartedActivity();
        controller.destroy();
        return bind;
    }

    /** Runs the screen until done; the bulb's link comes up when the app opens it, and Android tells the app when Bluetooth goes off or on. */
    void pump(BooleanSupplier done, MeshBulbStandIn bulb) throws Exception {
        BluetoothDevice device = bluetooth.getRemoteDevice(BULB);
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            if (bluetoothOn != bluetooth.isEnabled()) {
                bluetoothOn = bluetooth.isEnabled();
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                        .putExtra(BluetoothAdapter.EXTRA_STATE, bluetoothOn ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
            }
            for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                if (!(shadowOf(gatt).getGattCallback() instanceof MeshBulbStandIn)) {
                    for (BluetoothGattService service : bulb.services()) shadowOf(gatt).addDiscoverableService(service);
                    shadowOf(gatt).setGattCallback(bulb.between(shadowOf(gatt).getGattCallback()));
                    shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static byte[] block(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }

    /** The bulb joins the home's mesh under the address the cloud gave, is registered in the home, and the home shows it. */
    @Test
    public void aNearbyBulbIsBoundIntoTheHomesMesh() throws Exception {
        MeshBulbStandIn bulb = bulb("WelrerioMesh", "WelrerioTechnology");
        BindBleActivity screen = Robolectric.buildActivity(BindBleActivity.class, pickTheBulbNearby()).setup().get();
        pump(() -> shadowOf(screen).peekNextStartedActivity() != null, bulb);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InitDeviceRoomActivity.class.getName(), next.getComponent().getClassName());

        JsonObject mesh, registered;
        int nextAddress;
        synchronized (cloud) {
            nextAddress = cloud.meshes.get(HOME).get("nextAddress").getAsInt();
            mesh = cloud.meshes.get(HOME).getAsJsonObject("pvtMesh");
            registered = cloud.devices.values().stream().filter(d -> BULB.equalsIgnoreCase(d.get("macAddress").getAsString())).findFirst().orElse(null);
        }
        // The bulb holds the home's mesh and the address that the cloud gave it (its first).
        assertEquals(1, bulb.meshAddress);
        assertEquals(2, nextAddress);
        assertArrayEquals(block(mesh.get("meshKey").getAsString()), bulb.meshName);
        assertArrayEquals(block(mesh.get("meshPassword").getAsString()), bulb.meshPassword);
        assertArrayEquals(block(mesh.get("meshLtk").getAsString()), bulb.meshLtk);
        // It is registered in the home under the address it now has, and the home shows it.
        assertNotNull(registered);
        assertEquals(HOME, registered.get("homeId").getAsLong());
        assertEquals(bulb.meshAddress, registered.get("meshAddress").getAsInt());
        assertEquals("[" + registered.get("deviceId").getAsLong() + "]", next.getStringExtra("DEVICEIDS_KEY"));
        boolean inHome = false;
        for (GroupDetail d : HomeManager.getInstance().getHomeBeanLiveData().getValue().groupDetails) inHome |= d.createTime == registered.get("deviceId").getAsLong();
        assertTrue(inHome);

        // The user puts it into "Study" and is asked its name: a tap on the field lets her
        // type one, Save sends it to the cloud, and the arrow goes back.
        long id = registered.get("deviceId").getAsLong();
        InitDeviceRoomActivity rooms = Robolectric.buildActivity(InitDeviceRoomActivity.class, next).setup().get();
        waitFor(() -> find(rooms.getWindow().getDecorView(), "Study") != null);
        tap(find(rooms.getWindow().getDecorView(), "Study"));
        waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        InitDeviceNameActivity naming = Robolectric.buildActivity(InitDeviceNameActivity.class, shadowOf(rooms).getNextStartedActivity()).setup().get();
        EditText field = findOf(naming.getWindow().getDecorView(), EditText.class);
        tap(field);
        assertTrue("the name field took no focus", field.hasFocus());
        field.setText("Hall bulb");
        tap(naming.findViewById(R.id.btn_ok));
        waitFor(() -> {
            synchronized (cloud) {
                return "Hall bulb".equals(cloud.devices.get(id).get("name").getAsString());
            }
        });
        tap(navigationButton(naming.findViewById(R.id.toolbar)));
        assertTrue("the arrow did not go back", naming.isFinishing());
    }

    /** Error path: a bulb still in another mesh refuses the login (-30); after the user resets it, the retry binds it. */
    @Test
    public void aBulbOfAnotherMeshIsBoundOnceReset() throws Exception {
        MeshBulbStandIn neighbours = bulb("NeighbourMesh", "neighbourpw");
        BindBleActivity screen = Robolectric.buildActivity(BindBleActivity.class, pickTheBulbNearby()).setup().get();
        View error = screen.findViewById(ViewIds.errorView);
        pump(() -> error.getVisibility() == View.VISIBLE, neighbours);
        assertEquals(screen.getString(R.string.bind_device_failed) + "(-30)", ((TextView) screen.findViewById(ViewIds.bindErrorTitle)).getText().toString());
        assertEquals(screen.getString(R.string.ble_reset_and_retry), ((TextView) screen.findViewById(ViewIds.bindErrorBody)).getText().toString());
        MaterialButton retry = screen.findViewById(ViewIds.retryBtn);
        assertEquals(screen.getString(R.string.ble_new_reopen_and_retry), retry.getText().toString());
        assertArrayEquals(block("NeighbourMesh"), neighbours.meshName);
        assertEquals(0x20, neighbours.meshAddress);
        synchronized (cloud) {
            assertTrue(cloud.devices.isEmpty());
        }

        // The user reset the bulb to its factory mesh and retries.
        MeshBulbStandIn reset = bulb("WelrerioMesh", "WelrerioTechnology");
        retry.performClick();
        pump(() -> shadowOf(screen).peekNextStartedActivity() != null, reset);
        assertEquals(InitDeviceRoomActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, error.getVisibility());
        synchronized (cloud) {
            assertEquals(1, cloud.devices.size());
            assertEquals(reset.meshAddress, cloud.devices.values().iterator().next().get("meshAddress").getAsInt());
        }
    }
}
