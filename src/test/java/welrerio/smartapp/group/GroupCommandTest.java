package welrerio.smartapp.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.command.CommandSender;
import app.device.api.OnlineStatusProvider;
import app.devicecache.DeviceCache;
import app.group.GroupManager;
import cloudstandin.CloudStandIn;
import mqtt.MqttManager;
import mqtt.listener.MqttService2;
import mqtt.model.MqttPublishRequest;
import mqtt.model.MqttTopicMessage;
import welrerio.smartapp.core.CommandTarget;

/**
 * Control a group: a signed-in user's home holds two Wi-Fi controllers (product 0x33)
 * that are not on the LAN, and a Wi-Fi group "Both" of them.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupCommandTest {
    static final long LAMP = 5003, LAMP_B = 5005, BOTH = 5007;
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

    /**
     * Switching the group on, as the control screens do through CommandSender, sends the command to each
     * member: over the cloud's MQTT control topic, as the lamps have reported themselves online there. With
     * no MQTT service bound, MqttManager keeps what is published in its pending list.
     */
    @Test
    public void groupCommandReachesEachMember() throws Exception {
        putHome(cloud, "OWNER");
        putWifiLamp(cloud, LAMP, "Desk lamp", "ACCF23A1B2C3", 0x33);
        putWifiLamp(cloud, LAMP_B, "Floor lamp", "ACCF23A1B2C4", 0x33);
        synchronized (cloud) {
            cloud.groups.put(BOTH, json("{groupId:" + BOTH + ",homeId:" + HOME + ",name:'Both',entityType:'TCP_WF',"
                    + "deviceType:51,devices:[" + LAMP + "," + LAMP_B + "]}"));
        }
        bindMqttService();
        signInAndLoadHome();
        waitFor(() -> GroupManager.INSTANCE.findGroup(BOTH) != null);
        MqttManager manager = MqttManager.getInstance();
        MqttService2 bound = manager.service;
        manager.service = null; // no broker here: publishes are kept in the pending list
        try {
            reportsOnline(manager, LAMP);
            reportsOnline(manager, LAMP_B);
            waitFor(() -> remoteOnline(LAMP) && remoteOnline(LAMP_B));
            manager.pendingPublishes.clear();
            CommandSender.INSTANCE.sendSwitch(BOTH, true, CommandTarget.Group, -1);
            // Each member gets the 0x71 power-on frame (status queries may go out on the same topic).
            List<String> powerOn = Arrays.asList(LAMP + " 71230FA3", LAMP_B + " 71230FA3");
            waitFor(() -> sentTo(manager).containsAll(powerOn));
        } finally {
            manager.service = bound;
        }
    }

    /** What the group sends through: the lamp's control, online over the cloud. */
    static boolean remoteOnline(long lamp) {
        OnlineStatusProvider control = (OnlineStatusProvider) DeviceCache.getDevice(lamp);
        return control != null && control.getOnlineStatus() != null && control.getOnlineStatus().isRemoteOnline();
    }

    /** What the MQTT service hands MqttManager when a lamp's status report arrives from the broker. */
    static void reportsOnline(MqttManager manager, long lamp) {
        Bundle received = new Bundle();
        received.putParcelable("ON_RECEIVE_KEY", new MqttTopicMessage("TCP_WF/" + HOME + "/" + lamp + "/device",
                "{\"type\":\"device.status\",\"body\":{\"online\":true,\"state\":\"813324612301102030000A00F0B7\"}}"));
        manager.messageListener.onEvent(10, received);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> sentTo(MqttManager manager) {
        List<String> ids = new ArrayList<>();
        List<MqttPublishRequest> pending;
        synchronized (manager.pendingPublishes) { // the lights' senders add from their own threads
            pending = new ArrayList<>(manager.pendingPublishes);
        }
        for (MqttPublishRequest r : pending) {
            if (!"TCP_WF/1/77/control".equals(r.topic)) continue;
            for (JsonElement e : JsonParser.parseString(r.message).getAsJsonObject().getAsJsonArray("body")) {
                ids.add(e.getAsJsonObject().get("id").getAsLong() + " " + e.getAsJsonObject().get("value").getAsString());
            }
        }
        Collections.sort(ids);
        return ids;
    }
}
