/*
 * Runs a moquette broker on a free loopback port and points a fresh MqttManager at it, with a
 * TcpWifiMessageHandler added as a client. setUp must run first: it clears the manager singleton,
 * sets new options and registers the Catcher on the shared EventBus. Publishes going out are
 * checked through the broker's intercept handler, which appends "topic payload" strings to a
 * synchronized list. Messages coming in are pushed by the broker itself on a device topic and seen
 * as events in the Catcher. waitFor keeps idling the Robolectric main looper while it polls, so
 * work posted there can run.
 */
package mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import app.device.tcp.handler.TcpWifiMessageHandler;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import mqtt.model.MqttConnectOptions;
import mqtt.model.MqttPublishInfo;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import welrerio.smarthomekit.device.sdk.mqtt.MqttService;
import welrerio.smarthomekit.device.sdk.mqtt.cmd.DeviceControlCmd;
import welrerio.smarthomekit.device.sdk.mqtt.cmd.MqttCmdKt;
import welrerio.smarthomekit.device.sdk.mqtt.receiver.TcpDeviceRemoteState;
import welrerio.smarthomekit.manager.EventBusManager;

/**
 * Cloud control over MQTT against a moquette broker on loopback: the app's MqttManager bound to
 * its MqttService publishes a light's command (the device.hex payload that TcpWifiControl sends)
 * and its TcpWifiMessageHandler receives the light's reported state and replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttManagerTest {
    /**
     * Topic that the tests publish commands on; each recorded entry is compared with this topic,
     * one space and the payload.
     */
    private static final String CONTROL_TOPIC = "TCP_WF/1/9/control";
    // 81 33 off mode 61 ... R G B = 10 20 30, checksum B7
    private static final String STATE = "813324612301102030000A00F0B7";

    /**
     * A new broker per test, started in setUp on the port found there and stopped in tearDown.
     */
    private Server broker;
    /**
     * Synchronized because the broker's handler appends from broker threads while the test thread
     * reads the size and the first entry.
     */
    private final List<String> published = Collections.synchronizedList(new ArrayList<>());
    private MqttManager manager;
    /**
     * Handler for device type 7, the constructor argument; bindService waits until its getTopic()
     * is subscribed.
     */
    private TcpWifiMessageHandler receiver;
    /**
     * Registered in setUp and unregistered in tearDown, so a finished test's catcher gets no later
     * events.
     */
    private final Catcher catcher = new Catcher();

    /**
     * Keeps both kinds of event in arrival order; the tests read it by index, so a state is
     * expected before a reply.
     */
    public static class Catcher {
        public final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onState(TcpDeviceRemoteState state) {
            events.add(state);
        }

        @Subscribe
        public void onReply(MqttPublishInfo reply) {
            events.add(reply);
        }
    }

    /** A moquette broker on 127.0.0.1:port that adds each message published through it ("topic payload") to published. */
    public static Server startBroker(int port, List<String> published) throws java.io.IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        // The single intercept handler; only onPublish does any work, and the session loop error
        // callback is ignored.
        broker.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                // The payload is a Netty ByteBuf decoded as UTF-8, for example "TCP_WF/1/9/control
                // early".
                published.add(msg.getTopicName() + " " + msg.getPayload().toString(StandardCharsets.UTF_8));
            }
        }));
        return broker;
    }

    @Before
    public void setUp() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes at once so the broker can
        // bind the same number.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        broker = startBroker(port, published);

        // Clearing the singleton leaves getInstance no earlier manager to return, so queued
        // publishes and subscriptions from another test do not carry over.
        MqttManager.instance = null;
        manager = MqttManager.getInstance();
        MqttConnectOptions.Builder options = new MqttConnectOptions.Builder();
        options.clientId = "phone";
        options.username = "user";
        options.password = "secret";
        options.serverUri = "tcp://127.0.0.1:" + port;
        // The options are set before bindService, and bindService is the point where the tests
        // wait for the subscription.
        manager.options = options.build();
        receiver = new TcpWifiMessageHandler(7);
        // The client is added before binding; its topic is the one bindService later expects to be
        // subscribed.
        manager.addClient("WIFI_RECEVIER_KEY", receiver);
        EventBusManager.getSharedEventBus().register(catcher);
    }

    @After
    public void tearDown() {
        EventBusManager.getSharedEventBus().unregister(catcher);
        // The null check covers a test that ends before any service was attached.
        if (manager.service != null) manager.service.disconnect();
        broker.stopServer();
    }

    /**
     * Makes at most 300 passes of idle plus 20 ms sleep, about 6 s of wall time, and never fails
     * by itself; callers assert after it. The last idle runs whatever the final change posted.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the service as GroupPresenter does and waits until the receiver's topic is held. */
    private void bindService() throws InterruptedException {
        // The binder from onBind goes straight to the manager's ServiceConnection, in the way
        // GroupPresenter hands it over.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        manager.serviceConnection.onServiceConnected(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class),
                service.onBind(new Intent()));
        waitFor(() -> manager.isSubscribed(receiver.getTopic()));
        // waitFor does not fail on timeout, so this assertion reports which topic never got
        // subscribed.
        assertTrue("not subscribed to " + receiver.getTopic(), manager.isSubscribed(receiver.getTopic()));
    }

    private void lightPublishes(String type, String body) {
        // body is put in as raw JSON text, not quoted, so callers pass an object literal.
        String json = "{\"type\":\"" + type + "\",\"body\":" + body + "}";
        // No body carries an id, so the 55 that the state and the reply show comes from this
        // topic. QoS 0 and not retained: only clients subscribed at that moment get it.
        broker.internalPublish(MqttMessageBuilders.publish().topicName("TCP_WF/7/55/device")
                .qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(json, StandardCharsets.UTF_8)).build(), "light");
    }

    private void publishQueued(int count) {
        // Each call goes to manager.publish before any service is bound, so each is expected to
        // end up in pendingPublishes.
        for (int i = 0; i < count; i++) manager.publish(CONTROL_TOPIC, "queued");
    }

    @Test
    public void publishesTheCommandAndReceivesTheReportedState() throws Exception {
        bindService();
        // Wraps one DeviceControlCmd into the device.hex JSON. The expected string shows its id 55
        // and the hex text "71240FA4" as the value.
        String command = MqttCmdKt.getDeviceControlCommand(
                Collections.singletonList(new DeviceControlCmd(55L, null, "71240FA4")));
        manager.publish(CONTROL_TOPIC, command);
        // The command must be the first publish the broker records.
        waitFor(() -> !published.isEmpty());
        assertEquals(CONTROL_TOPIC + " {\"type\":\"device.hex\",\"body\":[{\"id\":55,\"value\":\"71240FA4\"}]}",
                published.get(0));

        lightPublishes("device.status", "{\"online\":true,\"state\":\"" + STATE + "\"}");
        waitFor(() -> !catcher.events.isEmpty());
        // The first event must be the state, with online true and STATE unchanged.
        TcpDeviceRemoteState state = (TcpDeviceRemoteState) catcher.events.get(0);
        assertEquals(55L, state.getDevId());
        assertTrue(state.getOnline());
        assertEquals(STATE, state.getState());
    }

    @Test
    public void queuedPublishesAndTheKindsOfReply() throws Exception {
        // published before the service is bound, by several lights' senders at once (each has its
        // own thread, as a group's members do): every one kept
        Thread[] senders = {new Thread(() -> publishQueued(2000)), new Thread(() -> publishQueued(2000))};
        for (Thread sender : senders) sender.start();
        for (Thread sender : senders) sender.join();
        assertEquals(4000, manager.pendingPublishes.size());
        // Cleared so that only "early" is flushed on binding; otherwise the 4000 "queued" entries
        // would be recorded first, and published.get(0) would be one of them.
        manager.pendingPublishes.clear();
        // published before the service is bound: kept and sent once connected
        manager.publish(CONTROL_TOPIC, "early");
        bindService();
        waitFor(() -> !published.isEmpty());
        assertEquals(CONTROL_TOPIC + " early", published.get(0));

        // a reply starting with 81 is a state; any other reply goes to the waiting query
        lightPublishes("device.response", "{\"value\":\"" + STATE + "\"}");
        lightPublishes("device.response", "{\"value\":\"2B0102\"}");
        lightPublishes("device.other", "{\"value\":\"2B0102\"}");
        waitFor(() -> catcher.events.size() >= 2);
        // After two events arrive, the extra 200 ms and idle give a third event, if the
        // device.other message caused one, time to show up before the size is checked to be
        // exactly 2.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, catcher.events.size());
        assertEquals(STATE, ((TcpDeviceRemoteState) catcher.events.get(0)).getState());
        MqttPublishInfo reply = (MqttPublishInfo) catcher.events.get(1);
        // The reply carries the device id 55 in expireTime and the hex value "2B0102" in topic.
        assertEquals(55L, reply.expireTime);
        assertEquals("2B0102", reply.topic);
    }
}
