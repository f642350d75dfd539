package app.camera.run;

import static app.camera.run.LampOnTheLan.light;
import static app.camera.run.LampOnTheLan.selectTab;
import static app.camera.run.LampOnTheLan.sent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.core.ViewIds;
import app.core.device.control.fragments.CinemaFragment;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;
import welrerio.smartapp.device.control.bean.WaveTypeEnum;
import welrerio.smartapp.device.control.fragments.FragmentCameraTest;

/**
 * The candle and cinema screens of app/camera/run on the control screen of "Desk lamp",
 * a Wi-Fi RGB controller (0x33) that stands in on the LAN: the function tab's candle page, and the
 * cinema tab (the camera's frames, cut to where the light stands, drive its colour).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the frames go through YuvImage's JPEG and BitmapFactory
@Config(shadows = FragmentCameraTest.ShadowYuvImage.class)
public class CandleAndCinemaTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2E1", 0x33);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithAnRgbLamp() {
        LampOnTheLan.signIn();
    }

    /**
     * The candle screen: on the function tab's candle page, with the high amplitude picked, the
     * send button starts the candle effect on the light with the page's colour (hue 180, mirrored:
     * 179°), speed (15 of 30, sent as 31 - 15), brightness (50) and that amplitude (3).
     */
    @Test
    public void theCandlePageStartsTheCandleEffectOnTheLight() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        ActionDialog functions = selectTab(screen, R.string.tab_function, ActionDialog.class);
        TabLayout pages = functions.requireView().findViewById(ViewIds.tab_layout);
        assertEquals(3, pages.getTabCount());
        assertEquals(screen.getString(R.string.str_candle), pages.getTabAt(2).getText().toString());
        pages.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        View candle = functions.candleView;
        tap(candle.findViewById(ViewIds.rd_high));
        tap(candle.findViewById(ViewIds.btn_send));
        int colour = Color.HSVToColor(new float[]{179f, 1f, 1f});
        waitFor(() -> sent(0x39, 0xF0, Color.red(colour), Color.green(colour), Color.blue(colour), 16, 50, 3));
    }

    /**
     * The cinema screen: on the cinema tab the settings place the lamp (by the TV, as a new
     * lamp is), take the tapped wave (Low) into the view model and go back to the run
     * screen; a red frame from the camera then turns the light red, capped by the brightness bar
     * (100 of 255). The light follows on, at the wave's rate: blue frames then
     * turn it blue.
     */
    @Test
    public void aRedFrameOnTheCinemaTabTurnsTheLightRed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        selectTab(screen, R.string.tab_cinema, CinemaFragment.class);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_show) instanceof CameraRunFragment);
        CameraRunFragment run = (CameraRunFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_show);
        tap(run.requireView().findViewById(R.id.view_guide_btnClose)); // the camera guide over the screen
        tap(run.requireView().findViewById(ViewIds.btn_setting));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_show) instanceof CinemaSettingFragment);
        CinemaSettingFragment setting = (CinemaSettingFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_show);
        assertEquals(1, setting.getLocations().size()); // the lamp's bulb
        tap(setting.requireView().findViewById(ViewIds.wave1));
        assertEquals(WaveTypeEnum.Wave_Low, setting.viewModel.getWaveType().getValue());
        tap(setting.requireView().findViewById(ViewIds.setup_ok));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fl_show) instanceof CameraRunFragment);

        ImageAnalysis analysis = (ImageAnalysis) ProcessCameraProvider.INSTANCE.bound.stream()
                .filter(u -> u instanceof ImageAnalysis).reduce((a, b) -> b).get();
        synchronized (light) {
            light.received.clear();
        }
        // Red in YUV (JPEG's full range): Y 76, U 85, V 255.
        analysis.executor.execute(() -> analysis.analyzer.analyze(FragmentCameraTest.frame(96, 64, 76, 85, 255)));
        waitFor(() -> sent(0x41, 100, 0, 0)); // 41 R G B: red at the bar's brightness
        waitFor(() -> { // Blue: Y 29, U 255, V 107.
            analysis.executor.execute(() -> analysis.analyzer.analyze(FragmentCameraTest.frame(96, 64, 29, 255, 107)));
            return sent(0x41, 0, 0, 100);
        });
    }
}
