package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.activation.model.DiscoveredDevice;
import welrerio.smartapp.R;

/**
 * BLE scanning on the add-device screen: ChooseDeviceFragment lists the products and,
 * above them, the devices found nearby. Robolectric's Bluetooth adapter takes the app's LE scan; the
 * test hands its callback a mesh light's advertisement (as ScanProductActivityTest builds it).
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceActivityTest {
    static final String BULB = "A4:C1:38:11:22:33";

    BluetoothAdapter bluetooth;

    @Before
    public void permissionsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
    }

    void advertiseBulb() {
        BluetoothDevice device = bluetooth.getRemoteDevice(BULB);
        shadowOf(device).setName("WelrerioMesh");
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(bluetooth).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, ScanProductActivityTest.advertisement("WelrerioMesh", 0x07, 0x20));
        }
    }


    /** A mesh bulb nearby shows above the products and in the full list; tapping it opens its binding. */
    @Test
    public void aNearbyBulbShowsOnTheAddScreen() throws Exception {
        shadowOf(bluetooth).setEnabled(true);
        ActivityController<ChooseDeviceActivity> controller = Robolectric.buildActivity(ChooseDeviceActivity.class).setup();
        ChooseDeviceActivity screen = controller.get();
        waitFor(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scan_no_device_desc).getVisibility());

        advertiseBulb();
        RecyclerView nearby = screen.findViewById(R.id.scan_device_rv);
        waitFor(() -> nearby.getChildCount() == 1);
        assertEquals("Dimmable bulbC1A4", ((TextView) nearby.getChildAt(0).findViewById(R.id.dev_name)).getText().toString());
        TextView badge = screen.findViewById(R.id.dot_red_text);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.scan_no_device_desc).getVisibility());

        // The badge opens the full list of what was found.
        screen.findViewById(R.id.found_device).performClick();
        RecyclerView all = screen.findViewById(R.id.list_scan_devices);
        waitFor(() -> all.getChildCount() == 1);
        assertTrue(all.isShown());

        // A single mesh light goes to its binding screen.
        all.getChildAt(0).performClick();
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindBleActivity.class.getName(), bind.getComponent().getClassName());
        DiscoveredDevice picked = bind.getParcelableExtra("BIND_BLE_ACTIVITY_ARG_BIND_DEVICE");
        assertEquals(BULB, picked.mac);
        assertEquals(0x07, picked.productId);
        controller.destroy();
        assertTrue(shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
    }

    /**
     * BLE + Wi-Fi set-up: a Wi-Fi light set up over Bluetooth advertises its name, and under
     * the maker's id its protocol version, product, type, firmware and Wi-Fi mac; it shows as such on the
     * add screen, and tapping it asks for the router to give it.
     */
    @Test
    public void aBluetoothWifiLightShowsAndAsksForTheRouter() throws Exception {
        shadowOf(bluetooth).setEnabled(true);
        ActivityController<ChooseDeviceActivity> controller = Robolectric.buildActivity(ChooseDeviceActivity.class).setup();
        ChooseDeviceActivity screen = controller.get();
        waitFor(() -> !shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        byte[] ad = {12, 0x09, 'L', 'E', 'D', 'n', 'e', 't', '-', 'B', 'u', 'l', 'b',
                13, (byte) 0xFF, 0x02, 0x11, 2, 0x33, 0x33, 10, (byte) 0xD0, (byte) 0x8A, 0x11, 0x22, 0x33, 0x45};
        ScanResult found = new ScanResult(bluetooth.getRemoteDevice("D0:8A:11:22:33:44"), ScanRecord.parseFromBytes(ad), -50, 0);
        for (ScanCallback callback : shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks()) callback.onScanResult(1, found);
        RecyclerView nearby = screen.findViewById(R.id.scan_device_rv);
        waitFor(() -> nearby.getChildCount() == 1);
        assertEquals("BLE + WIFI", ((TextView) nearby.getChildAt(0).findViewById(R.id.dev_type)).getText().toString());

        nearby.getChildAt(0).performClick();
        Intent router = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectRouterActivity.class.getName(), router.getComponent().getClassName());
        assertEquals("ACTION_BIND_WIFI_DEVICE", router.getAction());
        DiscoveredDevice picked = router.getParcelableExtra("device");
        assertEquals("D08A11223345", picked.meshInfo.mac);
        assertEquals(2, picked.meshInfo.version);
        controller.destroy();
    }

    /** Rule: with Bluetooth off the screen asks for it and does not scan; once it is on, the scan starts. */
    @Test
    public void bluetoothOffWaitsForItToComeOn() throws Exception {
        shadowOf(bluetooth).setEnabled(false);
        ActivityController<ChooseDeviceActivity> controller = Robolectric.buildActivity(ChooseDeviceActivity.class).setup();
        ChooseDeviceActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.configBleView).getVisibility());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(shadowOf(bluetooth).getLeScanCallbacks().isEmpty());

        // The user turned Bluetooth on: Android tells the app.
        shadowOf(bluetooth).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitFor(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
        waitFor(() -> screen.findViewById(R.id.configBleView).getVisibility() == View.GONE);
        advertiseBulb();
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.scan_device_rv)).getChildCount() == 1);
        controller.destroy();
    }
}
