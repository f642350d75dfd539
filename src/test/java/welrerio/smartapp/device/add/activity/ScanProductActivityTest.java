package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.ViewIds;
import app.ui.bottomdialog.BottomDialogFragment;
import welrerio.smartapp.R;

/**
 * BLE scanning: the user picked a mesh bulb and the screen scans for nearby ones.
 * Robolectric's Bluetooth adapter takes the app's LE scan; the test hands its callback the
 * advertisements that mesh lights out of the box send (the mesh name "WelrerioMesh" that
 * MeshLocalManager sets, and the vendor's manufacturer data).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanProductActivityTest {
    static final String BULB = "A4:C1:38:11:22:33", CONTROLLER = "A4:C1:38:44:55:66";

    BluetoothAdapter bluetooth;

    @Before
    public void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
    }

    /** A mesh light's advertisement: its name, then vendor id, mesh UUID, product UUID (product id, model type), status, mesh address. */
    static byte[] advertisement(String name, int productId, int meshAddress) {
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(2);
        ad.write(0x01);
        ad.write(0x06);
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        ad.write(text.length + 1);
        ad.write(0x09);
        ad.write(text, 0, text.length);
        int vendor = 4354;
        byte[] data = {(byte) vendor, (byte) (vendor >> 8), 0x11, 0x02, (byte) productId, 0x01, 0x00, (byte) meshAddress, (byte) (meshAddress >> 8)};
        ad.write(data.length + 1);
        ad.write(0xFF);
        ad.write(data, 0, data.length);
        return ad.toByteArray();
    }

    void advertise(String mac, String name, int productId) {
        BluetoothDevice device = bluetooth.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(bluetooth).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, advertisement(name, productId, 0x20));
        }
    }


    /** A nearby mesh bulb found by the LE scan shows in the list; a controller (another product) does not; the scan ends with the screen. */
    @Test
    public void aNearbyMeshBulbShowsInTheList() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ScanProductActivity.class).putExtra("ARG_ENTITYTYPE_KEY", "BT_MESH_BULB");
        ActivityController<ScanProductActivity> controller = Robolectric.buildActivity(ScanProductActivity.class, pick).setup();
        ScanProductActivity screen = controller.get();
        waitFor(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());

        advertise(CONTROLLER, "WelrerioMesh", 0x02);
        advertise(BULB, "WelrerioMesh", 0x07);
        RecyclerView list = screen.findViewById(ViewIds.scanDeviceList);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.listGroup).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        // The row names the product and two parts of the light's address.
        assertEquals("Dimmable bulbC1A4", ((TextView) list.getChildAt(0).findViewById(ViewIds.dev_name)).getText().toString());
        // Leaving the screen ends the LE scan.
        controller.destroy();
        assertTrue(shadowOf(bluetooth).getLeScanCallbacks().isEmpty());
    }

    /** Error path: nothing found within 25 s offers a new scan; a light found then shows in the list. */
    @Test
    public void nothingFoundOffersToScanAgain() throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ScanProductActivity.class).putExtra("ARG_ENTITYTYPE_KEY", "BT_MESH_BULB");
        ActivityController<ScanProductActivity> controller = Robolectric.buildActivity(ScanProductActivity.class, pick).setup();
        ScanProductActivity screen = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        waitFor(() -> screen.getDialog() != null && screen.getDialog().getView() != null);
        BottomDialogFragment dialog = screen.getDialog();
        assertEquals(screen.getString(R.string.scan_device_no_found), dialog.getMessage());
        tap(dialog.getBinding().confirmButton);
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.scanGroup).getVisibility());

        advertise(BULB, "WelrerioMesh", 0x07);
        RecyclerView list = screen.findViewById(ViewIds.scanDeviceList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(screen.getDialog());
        assertTrue(list.isShown());
        controller.destroy();
    }
}
