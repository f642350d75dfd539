package welrerio.smartapp.device.add.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import app.activation.model.DiscoveredDevice;
import app.core.ViewIds;
import app.home.model2.GroupDetail;
import app.server.common.AppHelper;
import app.ui.bottomdialog.BottomDialogFragment;
import cloudstandin.CloudStandIn;
import devicestandin.GatewayStandIn;
import welrerio.mesh.pvtmesh.zenggeapi.PvtMeshLightService;
import welrerio.smartapp.R;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.main.MainActivity;

/**
 * Gateway: a signed-in user with the home "Flat" adds a mesh gateway in access-point
 * mode. The gateway's access point (welrerio.lan.gatewayAp) and its address on the router are a
 * gateway stand-in on loopback; the phone is on the router "HomeNet".
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayActivationActivityTest {
    static final String MAC = "ACCF23D4E5F6";
    static CloudStandIn cloud;
    static GatewayStandIn gateway;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = new CloudStandIn().start(0);
        gateway = new GatewayStandIn(MAC, 0xA1, 0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(gateway.tcpPort()));
        System.setProperty("welrerio.lan.gatewayAp", "127.0.0.1");
    }

    @AfterClass
    public static void stopStandIns() {
        gateway.close();
        cloud.stop();
    }

    @Before
    public void signInWithAHome() throws Exception {
        newRun();
        putHome(cloud, "OWNER");
        bindMqttService();
        // The home's mesh binds its light service (MeshConnector) once the gateway needs the mesh.
        Intent meshService = new Intent(RuntimeEnvironment.getApplication(), PvtMeshLightService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(meshService,
                meshService.getComponent(), Robolectric.buildService(PvtMeshLightService.class).create().get().onBind(meshService));
        // The phone is on the router the gateway is to join.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"HomeNet\"");
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> HomeManager.getInstance().getHomeBeanLiveData().getValue() != null);
    }

    @Test
    public void addsAGatewayThroughItsAccessPoint() throws Exception {
        // The gateway scan found its access point; the user enters the router and confirms.
        ScanResult accessPoint = new ScanResult();
        accessPoint.SSID = "LEDMesh-D4E5F6";
        accessPoint.BSSID = "ac:cf:23:d4:e5:f6";
        accessPoint.capabilities = "[ESS]";
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectRouterActivity.class)
                .setAction("ACTION_BIND_GATEWAY_DEVICE")
                .putExtra("device", new DiscoveredDevice(accessPoint))
                .putExtra("mode", 1);
        SelectRouterActivity router = Robolectric.buildActivity(SelectRouterActivity.class, pick).setup().get();
        ((EditText) router.findViewById(R.id.ssidInput)).setText("HomeNet");
        ((EditText) router.findViewById(R.id.et_wifi_password)).setText("pass1234");
        router.findViewById(R.id.btn_confirm).performClick();
        // The router is not in the phone's last scan: the user goes on anyway.
        waitFor(() -> router.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment") != null);
        ((BottomDialogFragment) router.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment")).getBinding().confirmButton.performClick();
        waitFor(() -> shadowOf(router).peekNextStartedActivity() != null);
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(GatewayActivationActivity.class.getName(), next.getComponent().getClassName());

        GatewayActivationActivity screen = Robolectric.buildActivity(GatewayActivationActivity.class, next).setup().get();
        // Android joins the gateway's access point that the screen asked for.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        waitFor(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        Network accessPointNetwork = connectivity.getAllNetworks()[0];
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) callback.onAvailable(accessPointNetwork);

        View done = screen.findViewById(ViewIds.successButton);
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.search_gateway_step4_success), ((TextView) screen.findViewById(ViewIds.gateway_activator_hint)).getText().toString());
        // The gateway got the router, the home's mesh and the cloud's MQTT settings.
        assertEquals("HomeNet", gateway.router.get("SSID").getAsString());
        assertEquals("pass1234", gateway.router.get("PWD").getAsString());
        JsonObject registered;
        synchronized (cloud) {
            registered = cloud.devices.values().stream().filter(d -> MAC.equals(d.get("macAddress").getAsString())).findFirst().orElse(null);
        }
        assertNotNull(registered);
        assertEquals(HOME, registered.get("homeId").getAsLong());
        assertEquals(registered.get("deviceId").getAsString(), gateway.mqtt.get("devName").getAsString());
        // The home shown now holds the gateway.
        boolean inHome = false;
        for (GroupDetail d : HomeManager.getInstance().getHomeBeanLiveData().getValue().groupDetails) inHome |= d.createTime == registered.get("deviceId").getAsLong();
        assertTrue(inHome);
        // The toolbar's back arrow opens Choose device.
        tap(navigationButton(screen.findViewById(ViewIds.toolbar)));
        assertEquals(ChooseDeviceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Waits as SignedInHome's waitFor does, but for up to 30 s of the main looper's time: the gateway's
     * activation alone takes about 7 s of it, near the shared one's 10 s.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
