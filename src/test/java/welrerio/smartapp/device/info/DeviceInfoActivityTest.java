package welrerio.smartapp.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.main.MainActivity;

/**
 * DeviceInfoActivity and DeviceAssistActivity: a signed-in user's home holds one Wi-Fi
 * controller (product 0x33) that the cloud knows and that is not on the LAN.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {
    /**
     * The lamp's ID is used both when seeding the cloud and in each screen's intent extra, so the
     * two always point at the same device.
     */
    static final long LAMP = 5003;
    static CloudStandIn cloud;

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
    public void signInWithAHomeAndALamp() throws Exception {
        newRun();
        putHome(cloud, "OWNER");
        JsonObject lamp = putWifiLamp(cloud, LAMP, "Desk lamp", "ACCF23A1B2C3", 0x33);
        synchronized (cloud) {
            // An empty property object leaves the lamp without a module ID.
            lamp.getAsJsonObject("entityData").add("property", new JsonObject()); // no module ID
        }
        bindMqttService();
        // The login screen signs in; the main screen, under the screens that open the device info, loads the home.
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cloud loading is asynchronous; polling for the lamp's name makes sure the device is
        // known before open() builds the info screen.
        waitFor(() -> find(main.getWindow().getDecorView(), "Desk lamp") != null);
    }

    DeviceInfoActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", LAMP);
        // setup() runs the activity through create, start and resume, so its rows are bound before
        // the wait below.
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        waitFor(() -> find(screen.getWindow().getDecorView(), "Desk lamp") != null);
        return screen;
    }

    /**
     * DeviceInfoActivity: name, firmware version, online state and MAC shown; rename and remove
     * reach the cloud; the last row, Common problems, opens the FAQ.
     */
    @Test
    public void showsRenamesAndRemovesTheDevice() throws Exception {
        DeviceInfoActivity screen = open();
        View root = screen.getWindow().getDecorView();
        // Product type 0x33 with version 5 is shown as "33.v5".
        assertNotNull(find(root, "33.v5"));                                   // type 0x33, version 5
        assertNotNull(find(root, screen.getString(welrerio.smartapp.R.string.device_local_online)));

        clickRow(screen, screen.getString(welrerio.smartapp.R.string.str_device_info_view_more));
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(details, "Desk lamp"));
        assertTrue(((TextView) details.findViewById(ViewIds.deviceInfoText)).getText().toString().contains("ACCF23A1B2C3"));

        clickRow(screen, "Desk lamp");
        confirm("Reading lamp");
        waitFor(() -> "Reading lamp".equals(cloud.devices.get(LAMP).get("name").getAsString()));

        RecyclerView rows = screen.findViewById(ViewIds.settingRecyclerView);
        // RecyclerView binds only the rows it lays out; scrolling to the last row and idling the
        // main looper puts "Common problems" in the view tree before clickRow searches for it.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(screen, "Common problems");
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("route").startsWith("faq_home?"));

        tap(screen.findViewById(ViewIds.delete_button));
        confirm(null);
        waitFor(() -> !cloud.devices.containsKey(LAMP));
        // Deletion starts the next activity only after the cloud answers, so the test waits for it
        // before checking the cache and the started component.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNull(AppHelper.getDeviceService().getCachedDevice(LAMP));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** DeviceAssistActivity: the help list of an RGB controller offers the imitate-CCT switch, kept per device. */
    @Test
    public void assistListOffersImitateCctAndKeepsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAssistActivity.class).putExtra("deviceId", LAMP);
        DeviceAssistActivity screen = Robolectric.buildActivity(DeviceAssistActivity.class, intent).setup().get();
        String title = screen.getString(welrerio.smartapp.R.string.zg_device_accessibility_cct_title);
        waitFor(() -> find(screen.getWindow().getDecorView(), title) != null);
        CompoundButton toggle = findOf(screen.getWindow().getDecorView(), CompoundButton.class);
        boolean was = toggle.isChecked();
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The key joins the device ID and the flag, "5003RGB_IMITATE_CCT"; passing the old value
        // as the default means the check passes only if the click stored the flipped value.
        assertEquals(!was, AppHelper.getBoolean(LAMP + "RGB_IMITATE_CCT", was));
    }

    /** Rule: a device that the cloud does not know cannot have an info screen; a failed cloud rename keeps the name. */
    @Test
    public void unknownDeviceAndFailedRename() throws Exception {
        DeviceInfoActivity screen = open();
        synchronized (cloud) {
            cloud.devices.remove(LAMP); // the cloud answers "Record does not exist."
        }
        clickRow(screen, "Desk lamp");
        confirm("Reading lamp");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Record does not exist."));
        // A rejected rename must leave the locally cached device with its old name.
        assertFalse("Reading lamp".equals(((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(LAMP, false).getName()));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", 1L);
        // Device ID 1 was never seeded; the AssertionError is not an IllegalArgumentException, so
        // it escapes the catch and fails the test if setup does not throw.
        try {
            Robolectric.buildActivity(DeviceInfoActivity.class, unknown).setup();
            throw new AssertionError("an unknown device opened an info screen");
        } catch (IllegalArgumentException expected) {
        }
    }
}
