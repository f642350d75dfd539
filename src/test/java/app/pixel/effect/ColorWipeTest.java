package app.pixel.effect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrerio.smartapp.device.control.view.SymphonyView.StripView;

/**
 * Pixel effects: an effect turned into the frames of the 16-pixel strip, as the
 * symphony screens run it (effect.strip = the row's StripView; effect.start()).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorWipeTest {

    final List<Integer[]> shown = new ArrayList<>();

    /** The strip row of the screen; it records each frame that the effect shows on it. */
    StripView strip() {
        return new StripView(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void applyColors(Integer[] val) {
                shown.add(val.clone());
            }
        };
    }

    int last(int i) {
        return shown.get(shown.size() - 1)[i];
    }

    /** The wipe fills from the centre-most ends frame by frame, every 70 ms, until stopped. */
    @Test
    public void wipeFillsTheStripFrameByFrame() {
        StripView strip = strip();
        ColorWipe effect = new ColorWipe();
        effect.strip = strip;
        effect.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, last(0));
        assertEquals(Color.RED, last(15));
        assertEquals(0, Color.alpha(last(1))); // background: end colour black, dimmed out

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
        assertEquals(Color.RED, last(1));
        assertEquals(Color.RED, last(14));
        assertEquals(0, Color.alpha(last(2)));

        assertEquals(2, shown.size());

        effect.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, shown.size());
    }
}
