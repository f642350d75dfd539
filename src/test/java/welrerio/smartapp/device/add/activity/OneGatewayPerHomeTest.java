package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import welrerio.smarthomekit.device.sdk.mqtt.MqttService;
import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;

/**
 * Issue 11, job Gateway: a signed-in user whose home "Flat" (in the cloud stand-in) already holds a
 * mesh gateway picks "Bluetooth gateway" on the add screen (the reset screen's way in, see
 * GateWayResetActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class OneGatewayPerHomeTest {
    static final String EMAIL = "ann@example.com", PASSWORD = "secret12";
    static final long HOME = 5001;

    /** Rule: a home holds one gateway; with one in the home, picking a gateway shows a message and no reset screen. */
    @Test
    public void aHomeWithAGatewayGetsNoSecondOne() throws Exception {
        CloudStandIn cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        try {
            synchronized (cloud) {
                JsonObject a = new JsonObject();
                a.addProperty("uid", 77);
                a.addProperty("username", EMAIL);
                a.addProperty("name", "ann");
                a.addProperty("type", "EMAIL");
                a.addProperty("serverCode", "US");
                a.addProperty("serverName", "America");
                for (String k : new String[]{"webApi", "webPathOta", "faqApi"}) a.addProperty(k, "127.0.0.1:" + cloud.port());
                a.addProperty("appMqttApi", "127.0.0.1");
                a.addProperty("deviceMqttApi", "127.0.0.1:1883");
                a.addProperty("accountEmail", EMAIL);
                a.addProperty("guest", false);
                a.addProperty("password", AppHelper.md5Hex(PASSWORD).toUpperCase());
                cloud.accounts.put(EMAIL, a);
                JsonObject home = new JsonObject();
                home.addProperty("homeId", HOME);
                home.addProperty("name", "Flat");
                home.addProperty("ownerUid", 77);
                cloud.homes.put(HOME, home);
                JsonObject member = new JsonObject();
                member.addProperty("homeUserId", 5004);
                member.addProperty("homeId", HOME);
                member.addProperty("uid", 77);
                member.addProperty("name", "ann");
                member.addProperty("role", "OWNER");
                member.addProperty("admin", true);
                member.addProperty("status", true);
                cloud.members.put(5004L, member);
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
                cloud.devices.put(5005L, gateway);
            }
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new android.content.ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                    Robolectric.buildService(MqttService.class).create().get().onBind(new Intent()));
            AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
            Robolectric.buildActivity(MainActivity.class).setup();
            for (int i = 0; i < 400 && HomeManager.getInstance().getHomeBeanLiveData().getValue() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(25);
            }
            assertNotNull(HomeManager.getInstance().getHomeBeanLiveData().getValue());

            ChooseDeviceActivity add = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
            RecyclerView products = add.findViewById(R.id.choose_device_rv);
            products.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            ((View) GateWayResetActivityTest.find(products, "Bluetooth gateway").getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started = shadowOf(add).getNextStartedActivity(); started != null; started = shadowOf(add).getNextStartedActivity()) {
                assertNull(started.getComponent());
            }
            Dialog message = ShadowDialog.getLatestDialog();
            assertTrue(message.isShowing());
            assertNotNull(GateWayResetActivityTest.find(message.getWindow().getDecorView(), add.getString(R.string.add_gateway_aleady_gateway_in_home)));
        } finally {
            cloud.stop();
        }
    }
}
