package app.camera.run;

import static app.camera.run.LampOnTheLan.last;
import static app.camera.run.LampOnTheLan.light;
import static app.camera.run.LampOnTheLan.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.slide;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import app.core.ViewIds;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;
import welrerio.smartapp.device.control.service.RecordService;

/**
 * The symphony music screen of app/camera/run on the control screen of "Desk lamp", a Wi-Fi
 * symphony controller (0xA2) that stands in on the LAN: the music tab (the light's own microphone
 * and its sensitivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SymphonyMusicScreenTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2D1", 0xA2);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithASymphonyLamp() {
        LampOnTheLan.signIn();
    }

    RecordService recorder;

    /** As Android does once the screen has unbound: the recording service stops recording. */
    @After
    public void microphoneOff() {
        if (recorder != null) recorder.onUnbind(new Intent());
        ShadowAudioRecord.clearSource();
    }

    /**
     * Music, the light's own microphone: on the music tab a tap on the device microphone (after
     * the phone's) tells the light to listen itself (73 01 ...), and the sensitivity bar's value
     * goes to the light with it (byte 10 of the 0x73 frame), with the shown effect's number. A
     * change followed at once by another tab still reaches the light, and the app stays.
     */
    @Test
    public void theDeviceMicrophoneAndItsSensitivityReachTheLight() throws Exception {
        // The phone's microphone hears a 440 Hz tone; a read blocks until its buffer is full, as a real one does.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (2 * 44100));
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (3000 * Math.sin((i / 2) * 2 * Math.PI * 440 / 44100));
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        // Android hands the app's own recording service to a bind; Robolectric needs to be told which.
        recorder = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), RecordService.class), new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class),
                recorder.onBind(new Intent()));
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        SymphonyMusicModeFragment music = selectTab(screen, R.string.tab_music, SymphonyMusicModeFragment.class);
        View tab = music.requireView();
        tap(tab.findViewById(ViewIds.app_mic));
        waitFor(() -> music.getRecordBinder() != null); // the phone's microphone records
        tap(tab.findViewById(ViewIds.device_mic));
        waitFor(() -> music.getRecordBinder() == null && last(0x73) != null && last(0x73)[1] == 1);

        SeekBar sensitivity = tab.findViewById(ViewIds.sb_sensitive);
        slide(sensitivity, sensitivity.getMax() * 9 / 10);
        int chosen = sensitivity.getProgress();
        waitFor(() -> last(0x73)[10] == chosen && last(0x73)[1] == 1);
        assertEquals(chosen, ((SeekBar) tab.findViewById(ViewIds.sb_sensitive_2)).getProgress());
        assertEquals(1, last(0x73)[3]); // the banner's first effect, by its number

        slide(sensitivity, sensitivity.getMax() * 3 / 10);
        int changed = sensitivity.getProgress();
        selectTab(screen, R.string.tab_scene, SymphonySceneModeFragment.class); // within the send's 300 ms
        waitFor(() -> last(0x73)[10] == changed);
    }
}
