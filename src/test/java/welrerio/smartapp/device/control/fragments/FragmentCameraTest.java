package welrerio.smartapp.device.control.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.waitFor;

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
import java.util.Arrays;
import java.util.function.IntPredicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import app.camera.run.LampOnTheLan;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * Camera: on the control screen of "Desk lamp" (a Wi-Fi RGB controller, 0x33, that the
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

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2C3", 0x33);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithALamp() {
        LampOnTheLan.signIn();
    }

    /** A camera frame as CameraX hands it over (YUV_420_888, chroma interleaved as NV21), all of one colour. */
    public static ImageProxy frame(int width, int height, int y, int u, int v) {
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
        synchronized (LampOnTheLan.light) {
            return LampOnTheLan.light.received.stream().anyMatch(f -> (f[0] & 0xFF) == 0x41
                    && red.test(f[1] & 0xFF) && green.test(f[2] & 0xFF) && blue.test(f[3] & 0xFF));
        }
    }

    /**
     * Camera: the camera tab binds the camera's analysis; a red frame shows red on the tab, and
     * a release of the pick button (manual mode) sends that red to the light.
     */
    @Test
    public void aRedFramePickedOnTheCameraTabTurnsTheLightRed() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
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
