/*
 * Checks how a schedule's combined change frame encodes a colour: the test fills the parameter map
 * that UniteControlCommand reads, builds frame 0x3B and reads hue, saturation and value back from
 * fixed byte offsets.
 */
package app.command.builders;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The combined change (3B) that a schedule sends: hue in degrees, saturation and value as percentages. */
@RunWith(RobolectricTestRunner.class)
public class UniteControlCommandTest {

    @Test
    public void aPaleDimColourKeepsItsSaturationAndValue() {
        Map<String, Object> params = new HashMap<>();
        params.put("unite_execute_type", 0x35);
        // Hue 120, saturation 0.5 and value 0.8 should reach the frame as 120 degrees, 50 percent
        // and 80 percent, so a pale, dim colour is not sent at full strength.
        params.put("rgb", Color.HSVToColor(new float[]{120f, 0.5f, 0.8f}));
        params.put("cct", 40);
        params.put("brightness", 70);
        params.put("transition_second", 2);
        params.put("delay_second", 3);
        byte[] frame = new UniteControlCommand().create(0, params).getData();
        assertEquals(0x3B, frame[0]);
        // Hue can exceed 255 degrees, so it spans two bytes, high byte first; 120 gives 0x00 then
        // 0x78.
        assertEquals(120, ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF));
        assertEquals(50, frame[4]);
        assertEquals(80, frame[5]);
    }
}
