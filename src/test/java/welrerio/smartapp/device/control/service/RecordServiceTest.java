package welrerio.smartapp.device.control.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import app.audio.RandomPickTask;

/**
 * Music from the phone's microphone drives the light: RecordService records through
 * AudioRecord (Robolectric's ShadowAudioRecord plays a 440 Hz tone that the test makes), its
 * SoundLevelMeter turns each buffer into a level and a colour, and hands them to the listener that
 * the music screen installs (SymphonyMusicModeFragment sends them on to the light).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {
    static volatile int amplitude;
    final List<float[]> heard = new ArrayList<>();
    ServiceController<RecordService> controller;
    RecordService service;

    /** A microphone that hears a 440 Hz tone, each buffer of the amplitude that it asks for then. */
    public static ShadowAudioRecord.AudioRecordSource tone(IntSupplier amplitude) {
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try {
                    Thread.sleep(10); // a real read blocks until the buffer is full
                } catch (InterruptedException e) {
                    return 0;
                }
                int a = amplitude.getAsInt();
                for (int i = 0; i + 1 < size; i += 2) {
                    short s = (short) (a * Math.sin((i / 2) * 2 * Math.PI * 440 / 44100));
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        };
    }

    @Before
    public void microphonePlaysATone() {
        ShadowAudioRecord.setSource(tone(() -> amplitude));
        amplitude = 300;
        controller = Robolectric.buildService(RecordService.class).create();
        service = controller.get();
        service.task.timer.cancel(); // hold the picked colour still
        service.task.current = Color.GREEN;
        service.setListener((color, level, spectrum) -> {
            synchronized (heard) {
                heard.add(new float[]{color, level});
            }
        });
    }

    @After
    public void stop() {
        controller.get().onUnbind(new Intent());
        ShadowAudioRecord.clearSource();
    }

    float[] listen() throws InterruptedException {
        synchronized (heard) {
            heard.clear();
        }
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        synchronized (heard) {
            assertTrue("no level from the microphone", heard.size() > 2);
            return heard.get(heard.size() - 1);
        }
    }

    /** A quiet tone then a loud one; the loud one drives the light's colour to full brightness. */
    @Test
    public void louderMusicGivesABrighterColourOfThePickedHue() throws Exception {
        float[] quiet = listen();
        amplitude = 20000;
        float[] loud = listen();
        assertEquals(1f, loud[1], 1e-3);
        assertEquals(Color.GREEN, (int) loud[0]);
        assertTrue(quiet[1] < loud[1]);
    }

    /** Rule: the colour that the service's timer picks every 2 s can be each of its choices, the last too. */
    @Test
    public void theTimersPickReachesEveryColour() {
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            new RandomPickTask(service.task).run();
            picked.add(service.task.current);
        }
        assertEquals(service.task.choices.length, picked.size());
    }

    /**
     * Rules: the sensitivity the screen sets (RecordBinder.setVolume) raises the level of the same
     * tone, and resets the min/max range; silence (energy 0) is clamped, not lost.
     */
    @Test
    public void sensitivityRaisesTheLevelAndSilenceIsClamped() throws Exception {
        RecordService.RecordBinder binder = (RecordService.RecordBinder) service.onBind(new Intent());
        binder.setVolume(10);
        assertEquals(1.2f, service.scale, 0f);
        listen();
        float lowSense = service.offset; // the highest raw level seen
        binder.setVolume(80);
        listen();
        assertTrue(service.offset > lowSense);

        amplitude = 0;
        listen();
        assertEquals(-0.3f, service.scale, 1e-6);
    }
}
