package welrerio.smartapp.device.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.*;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telink.bluetooth.module.Manufacture;
import com.telink.bluetooth.module.UuidInformation;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.camera.run.ChristmasDimDynamicFragment;
import app.command.CommandSender;
import app.control.model.TimerItem;
import app.core.ViewIds;
import app.databinding.ChristmasDimDynamicBinding;
import app.data.AppPrefs;
import app.device.DeviceManager;
import app.data.ServiceLocator;
import app.model.NamedBytes;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import devicestandin.MeshBulbStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import sdk.home.device.core.mesh.device.MeshDevice;
import welrerio.mesh.pvtmesh.zenggeapi.PvtMeshLightService;
import welrerio.smartapp.R;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.core.home.HomeManager;
import welrerio.smartapp.device.control.activity.ChristmasLightControlActivity;
import welrerio.smartapp.device.info.DeviceInfoActivity;
import welrerio.smartapp.main.MainActivity;

/**
 * The Christmas light screen and its Christmas dim tab: the home "Flat" holds a
 * Bluetooth-mesh Christmas light (product and type 0x48) in the home's mesh. On start the app's mesh
 * controller finds the light nearby, logs in to the mesh and hears it is on line; the screen's
 * commands go to it through the mesh. The light is a stand-in between Robolectric's GATT shadow and
 * the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ChristmasLightControlActivityTest {
    static final String LIGHT_MAC = "A4:C1:38:44:55:66";
    static final long LIGHT = 6001;
    static final int LIGHT_ADDRESS = 3;
    static CloudStandIn cloud;

    BluetoothAdapter bluetooth;
    MeshBulbStandIn light;
    MainActivity home;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = new CloudStandIn().start(0);
        System.setProperty("welrerio.cloud.url", cloud.url());
    }

    @AfterClass
    public static void stopStandIns() {
        cloud.stop();
    }

    @Before
    public void signInWithTheLightInTheHomesMesh() throws Exception {
        newRun();
        putHome(cloud, "OWNER");
        JsonObject pvtMesh = new JsonObject();
        synchronized (cloud) {
            cloud.meshes.clear();
            // The home's mesh network.
            pvtMesh.addProperty("homeId", HOME);
            pvtMesh.addProperty("meshId", 7001);
            pvtMesh.addProperty("meshKey", "FlatMesh01");
            pvtMesh.addProperty("meshLtk", "0123456789abcdef");
            pvtMesh.addProperty("meshPassword", "5f3a9c1d");
            JsonObject sigMesh = pvtMesh.deepCopy();
            sigMesh.addProperty("meshId", 7002);
            JsonObject vBleMesh = new JsonObject();
            vBleMesh.addProperty("homeId", HOME);
            vBleMesh.addProperty("networkId", 0x1234);
            JsonObject meshes = new JsonObject();
            meshes.add("pvtMesh", pvtMesh);
            meshes.add("sigMesh", sigMesh);
            meshes.add("vBleMesh", vBleMesh);
            meshes.addProperty("nextAddress", LIGHT_ADDRESS + 1);
            meshes.addProperty("nextGroup", 0x8001);
            cloud.meshes.put(HOME, meshes);
            // The Christmas light, registered in the home under its mesh address.
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", LIGHT);
            d.addProperty("homeId", HOME);
            d.addProperty("name", "Tree lights");
            d.addProperty("macAddress", LIGHT_MAC);
            d.addProperty("productId", 0x48);
            d.addProperty("deviceType", 0x48);
            d.addProperty("entityType", "PVT_M_D");
            d.addProperty("version", 1);
            d.addProperty("meshId", 7001);
            d.addProperty("meshAddress", LIGHT_ADDRESS);
            d.addProperty("online", true);
            JsonObject entity = new JsonObject();
            entity.addProperty("online", true);
            entity.add("attributes", new JsonObject());
            JsonObject property = new JsonObject();
            // The cloud gives the properties as text (MeshDevice reads the address with parseInt).
            property.addProperty("meshAddress", String.valueOf(LIGHT_ADDRESS));
            property.addProperty("meshId", "7001");
            entity.add("property", property);
            d.add("entityData", entity);
            cloud.devices.put(LIGHT, d);
        }
        Manufacture m = Manufacture.a();
        light = new MeshBulbStandIn(LIGHT_MAC, m.h, "FlatMesh01", "5f3a9c1d", "0123456789abcdef".getBytes(StandardCharsets.UTF_8), LIGHT_ADDRESS,
                m.b(Manufacture.UUIDType.SERVICE), m.b(Manufacture.UUIDType.PAIR), m.b(Manufacture.UUIDType.COMMAND),
                m.b(Manufacture.UUIDType.NOTIFY), UuidInformation.SERVICE_DEVICE_INFORMATION.getValue(),
                UuidInformation.CHARACTERISTIC_FIRMWARE.getValue(), "V3.1.2");
        bindMqttService();
        Intent meshService = new Intent(RuntimeEnvironment.getApplication(), PvtMeshLightService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(meshService,
                meshService.getComponent(), Robolectric.buildService(PvtMeshLightService.class).create().get().onBind(meshService));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> HomeManager.getInstance().getHomeBeanLiveData().getValue() != null);
        // The mesh controller scans; the light advertises the home's mesh; the app connects and logs in.
        MeshDevice control = (MeshDevice) ((DeviceManager) ServiceLocator.getDeviceManager()).controls().get(LIGHT);
        pump(() -> control.stateHolder.localOnline);
    }

    /** Runs the main looper: the light advertises to the app's LE scan and its link comes up when the app opens it. */
    void pump(BooleanSupplier done) throws Exception {
        BluetoothDevice device = bluetooth.getRemoteDevice(LIGHT_MAC);
        shadowOf(device).setName("FlatMesh01");
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            if (shadowOf(device).getBluetoothGatts().isEmpty()) {
                for (BluetoothAdapter.LeScanCallback callback : shadowOf(bluetooth).getLeScanCallbacks()) {
                    callback.onLeScan(device, -50, advertisement("FlatMesh01", 0x48, LIGHT_ADDRESS));
                }
            }
            for (BluetoothGatt gatt : shadowOf(device).getBluetoothGatts()) {
                if (!(shadowOf(gatt).getGattCallback() instanceof MeshBulbStandIn)) {
                    for (BluetoothGattService service : light.services()) shadowOf(gatt).addDiscoverableService(service);
                    shadowOf(gatt).setGattCallback(light.between(shadowOf(gatt).getGattCallback()));
                    shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A mesh light's advertisement: its mesh name, and vendor, mesh, product, status and address. */
    static byte[] advertisement(String meshName, int productId, int meshAddress) {
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        byte[] text = meshName.getBytes(StandardCharsets.US_ASCII);
        ad.write(text.length + 1);
        ad.write(0x09);
        ad.write(text, 0, text.length);
        int vendor = Manufacture.a().h;
        byte[] data = {(byte) vendor, (byte) (vendor >> 8), 0x11, 0x02, (byte) productId, 0x01, 0x00, (byte) meshAddress, (byte) (meshAddress >> 8)};
        ad.write(data.length + 1);
        ad.write(0xFF);
        ad.write(data, 0, data.length);
        return ad.toByteArray();
    }

    /**
     * The home page opens the Christmas light screen for the light, on its dim tab; a mode picked
     * there, with the brightness set on its bar, reaches the light through the mesh as the mode and
     * brightness command (0xD0: type, mode, percent); so do the
     * speed set on its bar (after them, inverted onto 0..255) and the screen's power switch (mode 1
     * at 0 to switch off, at 100 to switch on).
     */
    @Test
    public void aDimModeBrightnessSpeedAndPowerReachTheLightThroughTheMesh() throws Exception {
        ChristmasLightControlActivity screen = openTheLightsScreen();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ChristmasDimDynamicFragment);
        ChristmasDimDynamicFragment dim = (ChristmasDimDynamicFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
        RecyclerView modes = dim.requireView().findViewById(R.id.item_list_view);
        waitFor(() -> modes.getChildCount() > 2);
        tap(modes.getChildAt(2));

        slide(bars(dim.requireView()).firstSeekBar.getValueSeekBar(), 40); // brightness
        waitFor(() -> light.received.stream().anyMatch(m -> m.opcode == 0xD0));
        MeshBulbStandIn.Message command = light.received.stream().filter(m -> m.opcode == 0xD0).findFirst().get();
        assertEquals(LIGHT_ADDRESS, command.destination);
        assertEquals(0x48, command.params[0]);
        assertEquals(3, command.params[1]); // the third mode
        assertEquals(40, command.params[2]);

        slide(bars(dim.requireView()).secondSeekBar.getValueSeekBar(), 80); // speed
        waitFor(() -> light.received.stream().anyMatch(m -> m.opcode == 0xD0 && m.params[1] == 3 && m.params[2] == 40 && m.params[3] == 51));
        int switchedTo = Boolean.TRUE.equals(screen.mainViewModel.online.getValue()) ? 0 : 100;
        shadowOf(screen).clickMenuItem(R.id.menu_command_power);
        waitFor(() -> light.received.stream().anyMatch(m -> m.opcode == 0xD0 && m.params[0] == 0x48 && m.params[1] == 1 && m.params[2] == switchedTo));
    }

    /** Taps the light's card on the home page, which opens the Christmas light screen for it. */
    ChristmasLightControlActivity openTheLightsScreen() throws Exception {
        waitFor(() -> find(home.getWindow().getDecorView(), "Tree lights") != null);
        View card = find(home.getWindow().getDecorView(), "Tree lights");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        tap(card);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChristmasLightControlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LIGHT, open.getLongExtra("CONTROL_ID_ARG_KEY", 0));
        return Robolectric.buildActivity(ChristmasLightControlActivity.class, open).setup().get();
    }

    /**
     * Mesh timers: the screen's Timer menu opens the light's timer list, which shows the
     * light's own time; two timers set up there, 07:30 Monday to Friday on and 23:05 Saturday and
     * Sunday off, reach the light through the mesh, which keeps them, and the list opened again
     * shows both as the light lists them, one slot a request.
     */
    @Test
    public void twoTimersSetUpReachTheLightAndShowAfterReopening() throws Exception {
        ChristmasLightControlActivity screen = openTheLightsScreen();
        shadowOf(screen).clickMenuItem(R.id.menu_command_base_Timer);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        TimerListActivity list = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        TextView time = list.findViewById(ViewIds.a_timer_list_tvTime);
        pump(() -> time.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")
                && AppPrefs.getString(LIGHT + "TIMER_LIST") != null);
        TimerListActivityTest.addTimer(list, 7, 30, 1, 0, 6); // on; Sunday and Saturday unpicked
        TimerListActivityTest.addTimer(list, 23, 5, 0, 1, 2, 3, 4, 5); // off; Monday to Friday unpicked

        TimerListActivity reopened = Robolectric.buildActivity(TimerListActivity.class, intent).setup().get();
        pump(() -> reopened.viewModel.getTimers().getValue().size() == 2);
        TimerItem on = reopened.viewModel.getTimers().getValue().get(0), off = reopened.viewModel.getTimers().getValue().get(1);
        assertEquals("7:30 1 [false, true, true, true, true, true, false]", on.hour + ":" + on.minute + " " + on.getMode() + " " + Arrays.toString(on.repeatDays));
        assertEquals("23:5 0 [true, false, false, false, false, false, true]", off.hour + ":" + off.minute + " " + off.getMode() + " " + Arrays.toString(off.repeatDays));
    }

    /**
     * Mesh answers: a command that waits for the light's answer gets it through the mesh
     * SDK's notification broadcast; here the light answers the brightness command with its status (0xDC).
     */
    @Test
    public void aCommandThatWaitsGetsTheLightsAnswer() throws Exception {
        Deferred<NamedBytes> answer = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> CommandSender.INSTANCE.requestResponse(LIGHT, java.util.Map.of("mode", 3, "brightness", 0.4f), 13, CommandTarget.Device, 5000L, c));
        pump(answer::isCompleted);
        assertEquals("dc", answer.getCompleted().name);
        assertEquals(40, answer.getCompleted().data[2]);
    }

    /**
     * Fade: "Fade off" over "10s", picked from the screen's menu, leaves the light lit
     * and dims it to dark over the ten seconds ("Fade on" takes the same path, switching on). The
     * light's status at the fade's end turns the screen to off, so the menu then
     * offers "Fade on" and the power button switches the light on.
     */
    @Test
    public void fadeOffDimsTheLightOverItsSeconds() throws Exception {
        ChristmasLightControlActivity screen = openTheLightsScreen();
        waitFor(() -> Boolean.TRUE.equals(screen.mainViewModel.online.getValue()));
        shadowOf(screen).clickMenuItem(R.id.menu_command_delay_switch);
        shadowOf(Looper.getMainLooper()).idle();
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10s"));
        long picked = System.currentTimeMillis();
        pump(() -> light.level() < 100);
        assertTrue("switched off at once", light.level() > 50);
        pump(() -> light.level() == 0);
        assertTrue(System.currentTimeMillis() - picked >= 9000);
        pump(() -> Boolean.FALSE.equals(screen.mainViewModel.online.getValue()));
        shadowOf(screen).clickMenuItem(R.id.menu_command_delay_switch);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.menu_on_slow)) != null);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(screen).clickMenuItem(R.id.menu_command_power);
        pump(() -> light.received.stream().anyMatch(m -> m.opcode == 0xD0 && m.params[1] == 1 && m.params[2] == 100));
    }

    /**
     * Power-on state: device info, opened from the screen's menu, reads the power-on
     * state that the light keeps (on, as it comes); tapped, it offers the states, and the one
     * picked reaches the light.
     */
    @Test
    public void deviceInfoReadsAndSetsTheLightsPowerOnState() throws Exception {
        ChristmasLightControlActivity screen = openTheLightsScreen();
        shadowOf(screen).clickMenuItem(R.id.device_info);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView rows = info.findViewById(ViewIds.settingRecyclerView);
        pump(() -> { // the power-on state lies further down: scrolled to the end
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return find(info.getWindow().getDecorView(), "On") != null;
        });
        clickRow(info, "On");
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Keep last state"));
        pump(() -> light.powerOnState == 2);
    }

    /**
     * Function tab state: "Steady on" at speed 90 and brightness 75 reach the light, and
     * the tab opened again asks the light and opens at its mode, speed and brightness.
     */
    @Test
    public void theFunctionTabOpensAtTheLightsModeSpeedAndBrightness() throws Exception {
        View tab = dimTab(openTheLightsScreen());
        tap(find(tab, "Steady on"));
        slide(bars(tab).secondSeekBar.getValueSeekBar(), 90); // speed
        slide(bars(tab).firstSeekBar.getValueSeekBar(), 75); // brightness
        pump(() -> light.received.stream().anyMatch(m -> m.opcode == 0xD0 && m.params[1] == 96 && m.params[2] == 75));

        View reopened = dimTab(openTheLightsScreen());
        pump(() -> bars(reopened).secondSeekBar.getProgress() == 90 && bars(reopened).firstSeekBar.getProgress() == 75);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) find(reopened, "Steady on").getBackground()).getColor()); // selected
    }

    /** The tab's bars: firstSeekBar is the brightness, secondSeekBar the speed. */
    static ChristmasDimDynamicBinding bars(View tab) {
        return DataBindingUtil.getBinding(tab);
    }

    /** The screen's Function (Christmas dim) tab, once its modes show. */
    static View dimTab(ChristmasLightControlActivity screen) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ChristmasDimDynamicFragment);
        View tab = screen.getSupportFragmentManager().findFragmentById(R.id.content).requireView();
        waitFor(() -> find(tab, "Steady on") != null);
        return tab;
    }

    /** The shown view under view whose text is exactly text, or null (SignedInHome's find takes hidden ones too). */
    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
