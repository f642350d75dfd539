package welrerio.smartapp.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.EMAIL;
import static welrerio.smartapp.SignedInHome.HOME;
import static welrerio.smartapp.SignedInHome.PASSWORD;
import static welrerio.smartapp.SignedInHome.bindMqttService;
import static welrerio.smartapp.SignedInHome.newRun;
import static welrerio.smartapp.SignedInHome.putHome;
import static welrerio.smartapp.SignedInHome.putWifiLamp;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.R;
import welrerio.smartapp.account.login.LoginActivity2;
import welrerio.smartapp.main.MainActivity;

/**
 * The Flutter screens with the engine stand-in. The test plays the Dart side: it sends the
 * calls that Flutter makes on the engine's messenger and reads the answers of the app's plugins.
 * A signed-in user's home holds one lamp that the cloud stand-in knows.
 */
@RunWith(RobolectricTestRunner.class)
public class ZGFlutterActivityTest {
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
        // Each test is a new run of the program: the home held in memory goes, the cache stays.
        newRun();
        synchronized (cloud) {
            putHome(cloud, "ADMIN");
            // the lamp is in no room, and its module is not named
            JsonObject lamp = putWifiLamp(cloud, LAMP, "Desk lamp", "ACCF23A1B2C3", 0x33);
            lamp.remove("roomId");
            lamp.getAsJsonObject("entityData").add("property", new JsonObject());
        }
        // Android hands the app's own MQTT service to a bind; Robolectric needs to be told which.
        bindMqttService();
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, true, c));
        waitFor(load::isCompleted);
        waitFor(() -> ((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(LAMP, false) != null);
    }

    /** The Dart side's call: a message on a channel, the answer read back. */
    static Map<?, ?> call(DartExecutor messenger, String channel, Object message) {
        AtomicReference<Object> answer = new AtomicReference<>();
        new BasicMessageChannel<>(messenger, channel, new StandardMessageCodec()).send(message, answer::set);
        return (Map<?, ?>) answer.get();
    }

    /** The Me tab's account entry: it opens the account route with the user's info, hosted by ZGFlutterActivity. */
    static ZGFlutterActivity openAccountRoute() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        ((BottomNavigationView) main.findViewById(R.id.bv)).setSelectedItemId(R.id.menu_me);
        waitFor(() -> main.findViewById(R.id.me_info) != null);
        main.findViewById(R.id.me_info).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ZGFlutterActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ZGFlutterActivity.class, started).setup().get();
    }

    /** WelrerioAppPlugin: Flutter starts on the route with the user's info and asks for the token and region. */
    @Test
    public void thePluginAnswersTheUsersTokenAndRegion() throws Exception {
        ZGFlutterActivity screen = openAccountRoute();
        String route = screen.getFlutterEngine().getInitialRoute();
        assertTrue(route, route.startsWith("account?params=") && route.contains(EMAIL));

        Map<?, ?> result = (Map<?, ?>) call(screen.getFlutterEngine().getDartExecutor(),
                "dev.flutter.pigeon.SmartAppApi.getGlobalRequestParam", null).get("result");
        String token;
        synchronized (cloud) {
            token = cloud.tokens.entrySet().stream().filter(e -> e.getValue().equals(EMAIL)).findFirst().get().getKey();
        }
        assertEquals(token, result.get("token"));
        assertEquals("127.0.0.1:" + cloud.port(), result.get("baseUrl"));
    }

    /** Device list over the channel: the lamp is answered from the program's own data; an unknown id is an error. */
    @Test
    public void theDeviceChannelAnswersTheLampAndRefusesAnUnknownId() throws Exception {
        DartExecutor dart = openAccountRoute().getFlutterEngine().getDartExecutor();
        HashMap<String, Object> ask = new HashMap<>();
        ask.put("devId", String.valueOf(LAMP));
        Map<?, ?> lamp = (Map<?, ?>) call(dart, "dev.flutter.pigeon.FlutterDeviceControlApi.requestDeviceInfo", ask).get("result");
        assertEquals("Desk lamp", lamp.get("name"));
        assertEquals(String.valueOf(LAMP), lamp.get("id"));
        assertEquals(0x33L, ((Number) lamp.get("productId")).longValue());

        ask.put("devId", "1");
        Map<?, ?> refused = call(dart, "dev.flutter.pigeon.FlutterDeviceControlApi.requestDeviceInfo", ask);
        assertTrue(refused.containsKey("error") && !refused.containsKey("result"));
    }

    /** Device control over the channel: Flutter's pushCommand for the lamp goes out on the cloud's MQTT control topic. */
    @Test
    public void theControlChannelSendsTheLampsFrameOverMqtt() throws Exception {
        DartExecutor dart = openAccountRoute().getFlutterEngine().getDartExecutor();
        mqtt.MqttManager manager = mqtt.MqttManager.getInstance();
        mqtt.listener.MqttService2 bound = manager.service;
        manager.service = null; // no broker here: publishes are kept in the pending list
        manager.pendingPublishes.clear();
        HashMap<String, Object> cmd = new HashMap<>();
        cmd.put("hex", "71230FA3"); // power on
        HashMap<String, Object> push = new HashMap<>();
        push.put("controlId", String.valueOf(LAMP));
        push.put("exeType", "DEVICE");
        push.put("communicationChannel", "MQTT");
        push.put("isImmediately", true);
        push.put("cmd", cmd);
        try {
            Map<?, ?> answer = call(dart, "dev.flutter.pigeon.FlutterDeviceControlApi.pushCommand", push);
            assertEquals(0L, ((Number) ((Map<?, ?>) answer.get("result")).get("resultCode")).longValue());
            waitFor(() -> !manager.pendingPublishes.isEmpty());
            assertEquals("TCP_WF/1/77/control", manager.pendingPublishes.get(0).topic);
            assertEquals("{\"type\":\"device.hex\",\"body\":[{\"id\":" + LAMP + ",\"value\":\"71230FA3\"}]}",
                    manager.pendingPublishes.get(0).message);
        } finally {
            manager.service = bound;
        }
    }

    /** The plugin's gotoLogin, for linking while signed out: it opens the login screen, whose OK result hands the email to Flutter. */
    @Test
    public void gotoLoginOpensTheLoginAndHandsTheEmailBack() throws Exception {
        ZGFlutterActivity screen = openAccountRoute();
        DartExecutor dart = screen.getFlutterEngine().getDartExecutor();
        AtomicReference<Object> told = new AtomicReference<>();
        new BasicMessageChannel<>(dart, "dev.flutter.pigeon.SmartAppFlutterApi.loginResult", new StandardMessageCodec())
                .setMessageHandler((message, reply) -> {
                    told.set(message);
                    reply.reply(null);
                });

        call(dart, "dev.flutter.pigeon.SmartAppApi.gotoLogin", null);
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity2.class.getName(), login.getComponent().getClassName());
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertNotNull(told.get());
        assertTrue(String.valueOf(told.get()).contains(EMAIL));
    }

    /**
     * Amazon sign-in, error path: the Amazon button of the login screen asks Login with Amazon, which grants
     * nothing here; the error it reports reaches the user.
     */
    @Test
    public void amazonSignInShowsItsError() {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        login.findViewById(R.id.iv_amazon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login with Amazon is not available", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** AccountLinkActivity: an Alexa auth request link opens account_link with its parameters and the user. */
    @Test
    public void anAlexaAuthRequestOpensTheLinkScreen() {
        Uri link = Uri.parse("https://link.example.com/alexa?client_id=c1&response_type=code&scope=alexa&state=s1&redirect_uri=https%3A%2F%2Fr.example.com");
        AccountLinkActivity screen = Robolectric.buildActivity(AccountLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        String route = screen.getFlutterEngine().getInitialRoute();
        assertTrue(route, route.startsWith("account_link?params="));
        assertTrue(route, route.contains("alexa_auth_request") && route.contains("c1") && route.contains(EMAIL)
                && route.contains("\"isLogin\":true"));
    }

    /** Rules: an Alexa error answer goes to the result screen, where back is swallowed; an unknown link opens the plain Alexa screen. */
    @Test
    public void otherAlexaLinksPickTheirScreens() {
        Uri error = Uri.parse("https://link.example.com/alexa?error=access_denied&error_description=no&state=s1");
        AccountLinkActivity result = Robolectric.buildActivity(AccountLinkActivity.class, new Intent(Intent.ACTION_VIEW, error)).setup().get();
        assertTrue(result.getFlutterEngine().getInitialRoute().startsWith("alexa_link_result?params="));
        result.onBackPressed();
        assertTrue(!result.isFinishing());

        Uri other = Uri.parse("https://link.example.com/alexa?foo=bar");
        AccountLinkActivity plain = Robolectric.buildActivity(AccountLinkActivity.class, new Intent(Intent.ACTION_VIEW, other)).setup().get();
        String route = plain.getFlutterEngine().getInitialRoute();
        assertTrue(route, route.startsWith("alexa_link?params=") && route.contains("alexa_normal"));
    }

    /** Rule of GoogleLinkActivity: a request that does not come from Google's app closes the screen at once. */
    @Test
    public void aGoogleLinkNotFromGoogleCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleLinkActivity.class).putExtra("CLIENT_ID", "c1");
        GoogleLinkActivity screen = Robolectric.buildActivity(GoogleLinkActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
