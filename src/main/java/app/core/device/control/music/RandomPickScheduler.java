package app.core.device.control.music;

import android.graphics.Color;

import java.util.Timer;

/**
 * The colour that the microphone mode shows: RecordService runs a RandomPickTask on this timer,
 * which every 2 seconds picks the current colour out of choices; the level meter draws each sound
 * level in that colour.
 */
public class RandomPickScheduler {
    public Timer timer;
    public int[] choices = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE};
    public int current = choices[0];
}
