package welrerio.smartapp.device.control;

import static welrerio.smartapp.SignedInHome.*;

import android.content.Intent;

import io.moquette.broker.Server;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.api.OnlineStatusProvider;
import app.devicecache.DeviceCache;
import cloudstandin.CloudStandIn;
import mqtt.MqttManager;
import welrerio.smartapp.R;
import welrerio.smartapp.core.CommandTarget;

/**
 * Control through the cloud: a signed-in user's lamp is not on the LAN; the app reaches it through
 * the MQTT broker that the cloud names (moquette on 127.0.0.1:1883, where the app looks for it).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {
    static final long LAMP = 5003;
    CloudStandIn cloud;
    Server broker;
    /**
     * Broker threads add to this list while the test thread reads it, so it is synchronized.
     */
    final List<String> published = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startCloudAndBroker() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        broker = mqtt.MqttManagerTest.startBroker(1883, published);
    }

    @After
    public void stop() {
        broker.stopServer();
        cloud.stop();
    }

    /** The lamp reports its state (off, colour 10 20 30) on its device topic. */
    void lampReports() {
        String json = "{\"type\":\"device.status\",\"body\":{\"online\":true,\"state\":\"813324612301102030000A00F0B7\"}}";
        // QoS 0 and not retained: a client that is not yet subscribed never gets this message.
        broker.internalPublish(MqttMessageBuilders.publish().topicName("TCP_WF/" + HOME + "/" + LAMP + "/device")
                .qos(MqttQoS.AT_MOST_ONCE).retained(false).payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)).build(), "lamp");
    }

    /** The control screen's power button switches a lamp that is reached only through the cloud's broker. */
    @Test
    public void powerReachesTheLampThroughTheBroker() throws Exception {
        newRun();
        putHome(cloud, "OWNER");
        putWifiLamp(cloud, LAMP, "Desk lamp", "ACCF23A1B2C3", 0x33);
        bindMqttService();
        signInAndLoadHome();
        // Waiting for the wildcard subscription first is what lets the non-retained status in
        // lampReports reach the app.
        waitFor(() -> MqttManager.getInstance().isSubscribed("TCP_WF/" + HOME + "/+/device"));
        lampReports();
        // The screen is opened only once the cache holds the lamp as reachable through the broker.
        waitFor(() -> {
            OnlineStatusProvider control = (OnlineStatusProvider) DeviceCache.getDevice(LAMP);
            return control != null && control.getOnlineStatus() != null && control.getOnlineStatus().isRemoteOnline();
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlMainActivity.class)
                .putExtra("ARGE_KEY_CONTROL_ID", LAMP).putExtra("ARGE_KEY_COMMAND_TAGER", CommandTarget.Device.ordinal());
        DeviceControlMainActivity screen = Robolectric.buildActivity(DeviceControlMainActivity.class, intent).setup().get();
        waitFor(() -> "Desk lamp".equals(String.valueOf(screen.getSupportActionBar().getTitle())));
        screen.binding.toolbar.getMenu().performIdentifierAction(R.id.menu_command_power, 0);
        // The copy is taken because streaming a synchronized list needs its lock, and the broker
        // may add to it at the same time.
        waitFor(() -> new ArrayList<>(published).stream().anyMatch(m -> m.startsWith("TCP_WF/1/77/control ") && m.contains("\"id\":" + LAMP + ",\"value\":\"71")));
    }
}
