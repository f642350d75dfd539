/*
 * Runs a two-bulb mesh binding from end to end. The scan screen is fed two advertisements and
 * tapped, and the resulting intent opens BatchBindBleActivity. pumpBulbs then keeps the main
 * looper moving and attaches a MeshBulbStandIn to each GATT link the app opens, until the
 * next-step button appears. Afterwards the test checks the cloud's records, each bulb's stored
 * mesh credentials and addresses, and the home's device list. Finally it follows the room screen
 * to MainActivity.
 */
package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.HOME;
import static welrerio.smartapp.SignedInHome.ROOM;
import static welrerio.smartapp.SignedInHome.find;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telink.bluetooth.module.Manufacture;
import com.telink.bluetooth.module.UuidInformation;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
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
import cloudstandin.CloudStandIn;
import devicestandin.MeshBulbStandIn;
import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;

/**
 * Batch mesh provisioning: two mesh bulbs out of the box are found on the product scan
 * screen; tapping one opens BatchBindBleActivity with the whole list, which takes both into the home's
 * mesh under the addresses the cloud gives and registers them. Setup as in BindBleActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchBindBleActivityTest {
    static final String BULB = "A4:C1:38:11:22:33";
    /**
     * Shared by all tests and read under its own monitor, because app threads write into it.
     */
    static CloudStandIn cloud;

    /**
     * Returned by the shared sign-in setup before each test, with the adapter already on.
     */
    BluetoothAdapter bluetooth;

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
        bluetooth = BindBleActivityTest.signInWithAHomeAndBluetoothOn(cloud);
    }

    static final String SECOND = "A4:C1:38:44:55:77";

    /**
     * Gives each bulb the identifiers and service, pair, command and notify UUIDs from
     * Manufacture.a(), plus the standard device information service and firmware characteristic,
     * so that both bulbs look the same apart from their MAC.
     */
    static MeshBulbStandIn factoryBulb(String mac) {
        Manufacture m = Manufacture.a();
        return new MeshBulbStandIn(mac, m.h, "WelrerioMesh", "WelrerioTechnology", m.g, 0x20,
                m.b(Manufacture.UUIDType.SERVICE), m.b(Manufacture.UUIDType.PAIR), m.b(Manufacture.UUIDType.COMMAND),
                m.b(Manufacture.UUIDType.NOTIFY), UuidInformation.SERVICE_DEVICE_INFORMATION.getValue(),
                UuidInformation.CHARACTERISTIC_FIRMWARE.getValue(), "V3.1.2");
    }

    /** Runs the screen until done; each bulb's link comes up when the app opens it. */
    void pumpBulbs(BooleanSupplier done, String[] macs, MeshBulbStandIn[] bulbs) throws Exception {
        // Bounded at 2400 rounds: at most about 60 s of real sleep and 120 s of main-looper time
        // before the assert below fails.
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            for (int b = 0; b < macs.length; b++) {
                BluetoothDevice device = bluetooth.getRemoteDevice(macs[b]);
                for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                    // A link whose callback is already a MeshBulbStandIn is skipped, so each GATT
                    // object is wired once. A reconnect that creates a new BluetoothGatt gets
                    // wired again.
                    if (!(shadowOf(gatt).getGattCallback() instanceof MeshBulbStandIn)) {
                        // Services are added before the connection is reported, so the app's
                        // service discovery finds them. The bulb wraps the app's callback and sits
                        // between it and the link.
                        for (BluetoothGattService service : bulbs[b].services()) shadowOf(gatt).addDiscoverableService(service);
                        shadowOf(gatt).setGattCallback(bulbs[b].between(shadowOf(gatt).getGattCallback()));
                        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                    }
                }
            }
            // idleFor runs tasks the app posted with delays. The real sleep lets background
            // threads move on between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Two nearby bulbs are bound in one run, each into the home's mesh under its own address, registered and shown in the home. */
    @Test
    public void twoNearbyBulbsAreBoundInOneRun() throws Exception {
        String[] macs = {BULB, SECOND};
        // Parallel to macs: index b pairs each MAC with its bulb inside pumpBulbs.
        MeshBulbStandIn[] bulbs = {factoryBulb(BULB), factoryBulb(SECOND)};
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ScanProductActivity.class).putExtra("ARG_ENTITYTYPE_KEY", "BT_MESH_BULB");
        ActivityController<ScanProductActivity> controller = Robolectric.buildActivity(ScanProductActivity.class, pick).setup();
        ScanProductActivity scan = controller.get();
        // Results can only be delivered once the screen has registered a scan callback.
        waitFor(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
        for (String mac : macs) {
            BluetoothDevice device = bluetooth.getRemoteDevice(mac);
            shadowOf(device).setName("WelrerioMesh");
            for (BluetoothAdapter.LeScanCallback callback : shadowOf(bluetooth).getLeScanCallbacks()) {
                // Sent to every registered callback, with the same name and advertisement for both
                // MACs.
                callback.onLeScan(device, -50, ScanProductActivityTest.advertisement("WelrerioMesh", 0x07, 0x20));
            }
        }
        RecyclerView list = scan.findViewById(ViewIds.scanDeviceList);
        // The child count is checked as well, so that the first row is laid out before it is
        // tapped.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        tap(list.getChildAt(0));
        // The tap on one row is enough: the intent it starts carries the whole list to the batch
        // screen.
        Intent batch = shadowOf(scan).getNextStartedActivity();
        controller.destroy();
        assertEquals(BatchBindBleActivity.class.getName(), batch.getComponent().getClassName());

        BatchBindBleActivity screen = Robolectric.buildActivity(BatchBindBleActivity.class, batch).setup().get();
        View next = screen.findViewById(ViewIds.nextStepBtn);
        pumpBulbs(() -> next.getVisibility() == View.VISIBLE, macs, bulbs);
        // A hidden retry button means neither bulb ended in failure.
        assertEquals(View.GONE, screen.findViewById(ViewIds.retryFailed).getVisibility());

        JsonObject mesh;
        Set<Integer> addresses = new HashSet<>();
        Set<Long> ids = new HashSet<>();
        synchronized (cloud) {
            mesh = cloud.meshes.get(HOME).getAsJsonObject("pvtMesh");
            assertEquals(2, cloud.devices.size());
            for (int b = 0; b < 2; b++) {
                String mac = macs[b];
                // Matched ignoring case, because the MAC text in the record may be cased
                // differently from the constant.
                JsonObject registered = cloud.devices.values().stream().filter(d -> mac.equalsIgnoreCase(d.get("macAddress").getAsString())).findFirst().get();
                assertEquals(HOME, registered.get("homeId").getAsLong());
                // The address registered in the cloud must equal the one the bulb received over
                // the link.
                assertEquals(bulbs[b].meshAddress, registered.get("meshAddress").getAsInt());
                ids.add(registered.get("deviceId").getAsLong());
            }
        }
        for (MeshBulbStandIn bulb : bulbs) {
            // block turns the cloud's string into the byte form the bulb stores. Name, password
            // and LTK must all match for each bulb.
            assertArrayEquals(BindBleActivityTest.block(mesh.get("meshKey").getAsString()), bulb.meshName);
            assertArrayEquals(BindBleActivityTest.block(mesh.get("meshPassword").getAsString()), bulb.meshPassword);
            assertArrayEquals(BindBleActivityTest.block(mesh.get("meshLtk").getAsString()), bulb.meshLtk);
            addresses.add(bulb.meshAddress);
        }
        // Each bulb got its own address from the cloud.
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2)), addresses);
        Set<Long> inHome = new HashSet<>();
        // The createTime of each GroupDetail in the home is collected, and both registered device
        // ids must be among those values.
        for (GroupDetail d : HomeManager.getInstance().getHomeBeanLiveData().getValue().groupDetails) inHome.add(d.createTime);
        assertTrue(inHome.containsAll(ids));

        // The next step opens the room screen with both ids.
        tap(next);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(InitDeviceRoomActivity.class.getName(), room.getComponent().getClassName());
        String deviceIds = room.getStringExtra("DEVICEIDS_KEY");
        // Only substring checks, so the order and separator of the ids in the extra do not matter.
        for (long id : ids) assertTrue(deviceIds, deviceIds.contains(String.valueOf(id)));

        // There the user puts both into the room "Study", then leaves with "Use now".
        InitDeviceRoomActivity rooms = Robolectric.buildActivity(InitDeviceRoomActivity.class, room).setup().get();
        // The room list loads after setup, so the test waits until "Study" is drawn.
        waitFor(() -> find(rooms.getWindow().getDecorView(), "Study") != null);
        tap(find(rooms.getWindow().getDecorView(), "Study"));
        waitFor(() -> {
            synchronized (cloud) {
                // Both sides are compared as text because roomId is a JSON element. A missing
                // roomId gives "null", so the wait just keeps polling.
                return ids.stream().allMatch(id -> String.valueOf(ROOM).equals(String.valueOf(cloud.devices.get(id).get("roomId"))));
            }
        });
        tap(find(rooms.getWindow().getDecorView(), rooms.getString(R.string.str_use_now)));
        // "Use now" ends the flow on MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }
}
