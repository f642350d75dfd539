package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;

/**
 * Gateway: a signed-in user whose home "Flat" (in the cloud stand-in) already holds a
 * mesh gateway picks "Bluetooth gateway" on the add screen (the reset screen's way in, see
 * GateWayResetActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OneGatewayPerHomeTest {
    /** Rule: a home holds one gateway; with one in the home, picking a gateway shows a message and no reset screen. */
    @Test
    public void aHomeWithAGatewayGetsNoSecondOne() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        try {
            putHome(cloud, "OWNER");
            // The gateway entry is built and stored while holding the cloud's lock, as the other
            // tests do when they write its maps.
            synchronized (cloud) {
                JsonObject gateway = new JsonObject();
                gateway.addProperty("deviceId", 5005);
                gateway.addProperty("homeId", HOME);
                gateway.addProperty("name", "Gateway");
                gateway.addProperty("macAddress", "ACCF23D4E5F6");
                gateway.addProperty("productId", 0x0A);
                gateway.addProperty("deviceType", 0x0A);
                gateway.addProperty("entityType", "PVT_M_GW");
                gateway.addProperty("version", 3);
                gateway.addProperty("online", true);
                JsonObject entity = new JsonObject();
                entity.addProperty("online", true);
                entity.add("attributes", new JsonObject());
                entity.add("property", new JsonObject());
                gateway.add("entityData", entity);
                // The map key matches deviceId 5005, and homeId is HOME, so the home loaded after
                // sign-in lists this gateway.
                cloud.devices.put(5005L, gateway);
            }
            bindMqttService();
            AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
            Robolectric.buildActivity(MainActivity.class).setup();
            // Waits for the home to load, so the add screen's gateway check sees the home's
            // devices.
            waitFor(() -> HomeManager.getInstance().getHomeBeanLiveData().getValue() != null);

            ChooseDeviceActivity add = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
            RecyclerView products = add.findViewById(R.id.choose_device_rv);
            // The gateway row starts off-screen; scrolling to position 2 and idling the looper
            // lays it out so find can reach it.
            products.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            ((View) find(products, "Bluetooth gateway").getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every started intent; one with a component would mean a screen opened, so
            // each must have none.
            for (Intent started = shadowOf(add).getNextStartedActivity(); started != null; started = shadowOf(add).getNextStartedActivity()) {
                assertNull(started.getComponent());
            }
            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(message.isShowing());
            assertNotNull(find(message.getWindow().getDecorView(), add.getString(R.string.add_gateway_aleady_gateway_in_home)));
        } finally {
            cloud.stop();
        }
    }
}
