package welrerio.smartapp.device.control.fragments;

import static org.junit.Assert.assertFalse;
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
import static welrerio.smartapp.SignedInHome.wifiOnTheLoopback;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.IntPredicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.server.common.AppHelper;
import cloudstandin.CloudStandIn;
import devicestandin.LedDeviceStandIn;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import welrerio.smartapp.R;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * Issue 13, job Camera: on the control screen of "Desk lamp" (a Wi-Fi RGB controller, 0x33, that the
 * cloud keeps and that stands in on the LAN) the camera tab picks the colour in the middle of the
 * camera's frames and sends it to the light. The frames go in through CameraX's analysis use case.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the frame goes through YuvImage's JPEG and BitmapFactory
@Config(shadows = FragmentCameraTest.ShadowYuvImage.class)
public class FragmentCameraTest {
    /**
     * Robolectric has no YuvImage: its JPEG encoder is native and writes nothing here. This one
     * converts the NV21 frame (JPEG's full-range YCbCr) to a bitmap and writes that as JPEG.
     */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        @RealObject YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            byte[] nv21 = image.getYuvData();
            int width = image.getWidth(), height = image.getHeight();
            int[] argb = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int luma = nv21[y * width + x] & 0xFF;
                    int chroma = width * height + (y / 2) * width + (x / 2) * 2;
                    int v = (nv21[chroma] & 0xFF) - 128, u = (nv21[chroma + 1] & 0xFF) - 128;
                    argb[y * width + x] = Color.rgb(clamp(luma + 1.402 * v), clamp(luma - 0.344136 * u - 0.714136 * v), clamp(luma + 1.772 * u));
                }
            }
            Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
            frame = Bitmap.createBitmap(frame, rectangle.left, rectangle.top, rectangle.width(), rectangle.height());
            return frame.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        static int clamp(double value) {
            return (int) Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    static final String MAC = "ACCF23A1B2C3";
    static final long LAMP = 5003;
    static CloudStandIn cloud;
    static LedDeviceStandIn light;

    @BeforeClass
    public static void startStandIns() throws Exception {
        cloud = new CloudStandIn().start(0);
        light = new LedDeviceStandIn(MAC, 0x33, 0, 0);
        System.setProperty("welrerio.cloud.url", cloud.url());
        System.setProperty("welrerio.lan.searchPort", String.valueOf(light.udpPort()));
        System.setProperty("welrerio.lan.tcpPort", String.valueOf(light.tcpPort()));
        System.setProperty("welrerio.lan.broadcast", "127.0.0.1");
    }

    @AfterClass
    public static void stopStandIns() {
        light.close();
        cloud.stop();
    }

    @Before
    public void signInWithALamp() {
        newRun();
        putHome(cloud, "ADMIN");
        synchronized (cloud) {
            cloud.homes.get(HOME).addProperty("role", "ADMIN");
            putWifiLamp(cloud, LAMP, "Desk lamp", MAC, 0x33).addProperty("online", true);
        }
        bindMqttService();
        synchronized (light) {
            light.received.clear();
        }
        // The phone's Wi-Fi is on the light's network (127.0.0.1/8), so the app reaches it on the LAN.
        wifiOnTheLoopback();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppHelper.getUserRepository().loginWithPassword(EMAIL, PASSWORD);
    }

    /** As the home page does: the home loaded from the cloud, the lamp found on the LAN, its control screen started. */
    static DeviceControlMainActivity openControlScreen() throws Exception {
        Deferred<?> sync = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetail(HOME, false, c));
        waitFor(sync::isCompleted);
        Deferred<?> load = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, c) -> ServiceLocator.getHomeRepository().loadHomeDetailAndSetToCurrentHome(HOME, false, c));
        waitFor(load::isCompleted);
        DeviceManager manager = (DeviceManager) ServiceLocator.getDeviceManager();
        waitFor(() -> manager.findDevice(LAMP, false) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // the next status query reaches the LAN
        waitFor(() -> manager.findDevice(LAMP, false).isLocalOnline());
        CommandTarget target = ServiceLocator.getDeviceRepository().hasDevice(LAMP) ? CommandTarget.WifiLocalDevice : CommandTarget.Device;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlMainActivity.class)
                .putExtra("ARGE_KEY_CONTROL_ID", LAMP).putExtra("ARGE_KEY_COMMAND_TAGER", target.ordinal());
        DeviceControlMainActivity screen = Robolectric.buildActivity(DeviceControlMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** A camera frame as CameraX hands it over (YUV_420_888, chroma interleaved as NV21), all of one colour. */
    static ImageProxy frame(int width, int height, int y, int u, int v) {
        ByteBuffer yPlane = ByteBuffer.allocate(width * height);
        Arrays.fill(yPlane.array(), (byte) y);
        byte[] vu = new byte[width * height / 2 - 1], uv = new byte[width * height / 2 - 1];
        for (int i = 0; i < vu.length; i++) {
            vu[i] = (byte) (i % 2 == 0 ? v : u);
            uv[i] = (byte) (i % 2 == 0 ? u : v);
        }
        ByteBuffer[] planes = {yPlane, ByteBuffer.wrap(uv), ByteBuffer.wrap(vu)};
        return new ImageProxy() {
            public PlaneProxy[] getPlanes() {
                return Arrays.stream(planes).map(b -> (PlaneProxy) () -> b).toArray(PlaneProxy[]::new);
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public void close() {
            }
        };
    }

    /** The colour frames (41 R G B ...) that the light received. */
    static boolean lightGotColour(IntPredicate red, IntPredicate green, IntPredicate blue) {
        synchronized (light) {
            return light.received.stream().anyMatch(f -> (f[0] & 0xFF) == 0x41
                    && red.test(f[1] & 0xFF) && green.test(f[2] & 0xFF) && blue.test(f[3] & 0xFF));
        }
    }

    /**
     * Job Camera: the camera tab binds the camera's analysis; a red frame shows red on the tab, and
     * a release of the pick button (manual mode) sends that red to the light.
     */
    @Test
    public void aRedFramePickedOnTheCameraTabTurnsTheLightRed() throws Exception {
        DeviceControlMainActivity screen = openControlScreen();
        TabLayout tabs = screen.binding.tabLayout;
        waitFor(() -> tabs.getTabCount() > 0); // the tabs follow the lamp's capabilities
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_item_tvItemText);
            if (screen.getString(R.string.tab_camera).contentEquals(title.getText())) tabs.getTabAt(i).select();
        }
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.control_control) instanceof FragmentCamera);
        FragmentCamera camera = (FragmentCamera) screen.getSupportFragmentManager().findFragmentById(R.id.control_control);
        ImageAnalysis analysis = (ImageAnalysis) ProcessCameraProvider.INSTANCE.bound.stream()
                .filter(u -> u instanceof ImageAnalysis).findFirst().get();

        // Red in YUV (JPEG's full range): Y 76, U 85, V 255.
        analysis.executor.execute(() -> analysis.analyzer.analyze(frame(64, 48, 76, 85, 255)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.CameraRbgView1.red > 0xF0 && camera.CameraRbgView1.green < 0x10 && camera.CameraRbgView1.blue < 0x10);
        assertFalse("manual mode sends only on a pick", lightGotColour(r -> true, g -> true, b -> true));

        long now = SystemClock.uptimeMillis();
        View pick = camera.CameraBtnColorPix;
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> lightGotColour(r -> r > 0xF0, g -> g < 0x10, b -> b < 0x10));
    }
}
