/*
 * Slides a pulse of startColor across a 16-pixel frame over a dimmed endColor background. Each
 * frame rebuilds the 50-entry buffer as a pulse, a background gap and a second copy of the pulse.
 * It then copies a 16-entry slice chosen by offset into frame, shows it and schedules the next
 * frame. The copy of the pulse at 34 lets the slice run past the end of the 34-entry cycle without
 * a gap.
 */
package app.pixel.effect;

import android.graphics.Color;

import wifi.util.ColorUtils;

import app.util.text.TextHelper;

public class GradientWaveAnimation extends StripEffect {
    public int offset = 0, shift = 0;

    public Integer[] frame = new Integer[16];
    public Integer[] buffer = new Integer[50];

    public GradientWaveAnimation(int startColor) {
        this.startColor = startColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            // The pulse colour is taken at brightness 1.0, unlike the background, which goes
            // through dimColor.
            int primary = ColorUtils.applyBrightness(startColor, 1.0F);
            int background = dimColor(endColor);

            // two gradient pulses at 0 and 34, background in between
            for(int i = 0; i < 2; i++) {
                // This local offset only places the second copy at 34, and it hides the offset
                // field within this loop.
                int offset = 34 * i;
                // The second argument to argbWithBlue rises from alpha/16 and alpha/8 through
                // alphaScaled steps of 2/8 to 7/8, reaching the unchanged primary at index 8. It
                // then falls back to alpha/8 at index 15, so the pulse ends one step brighter than
                // it starts.
                buffer[0 + offset] = TextHelper.argbWithBlue(primary, Color.alpha(primary)/16, Color.red(primary), Color.green(primary));
                buffer[1 + offset] = TextHelper.argbWithBlue(primary, Color.alpha(primary)/8, Color.red(primary), Color.green(primary));
                buffer[2 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 2, 8), Color.red(primary), Color.green(primary));
                buffer[3 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 3, 8), Color.red(primary), Color.green(primary));
                buffer[4 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 4, 8), Color.red(primary), Color.green(primary));
                buffer[5 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 5, 8), Color.red(primary), Color.green(primary));
                buffer[6 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 6, 8), Color.red(primary), Color.green(primary));
                buffer[7 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 7, 8), Color.red(primary), Color.green(primary));
                buffer[8 + offset] = primary;
                buffer[9 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 7, 8), Color.red(primary), Color.green(primary));
                buffer[10 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 6, 8), Color.red(primary), Color.green(primary));
                buffer[11 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 5, 8), Color.red(primary), Color.green(primary));
                buffer[12 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 4, 8), Color.red(primary), Color.green(primary));
                buffer[13 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 3, 8), Color.red(primary), Color.green(primary));
                buffer[14 + offset] = TextHelper.argbWithBlue(primary, TextHelper.alphaScaled(primary, 2, 8), Color.red(primary), Color.green(primary));
                buffer[15 + offset] = TextHelper.argbWithBlue(primary, Color.alpha(primary)/8, Color.red(primary), Color.green(primary));
            }

            // Entries 16 to 33 form the gap, giving the pattern a period of 34, with buffer[34 +
            // k] equal to buffer[k] for k up to 15.
            for(int i = 16; i < 34; i++){
                buffer[i] = background;
            }

            for(int i = 0; i < 16; i++){
                // Above 13, shift goes negative (offset 14 gives -20), reading from farther right
                // in the buffer.
                if (offset > 13) {
                    shift = offset - 34;
                } else {
                    shift = offset;
                }

                // Read index ranges 13 - shift + i; offset 0 reads 13..28, offset 14 reads 33..48.
                frame[i] = buffer[13 - shift + i];
            }

            // Offset 13 reads from index 0 and offset 14 from index 33, which is -1 within the
            // 34-entry period, so the pulse moves one pixel without jumping.
            offset++;
            // Wrapping at 34 keeps every read within the 50-entry buffer.
            if(offset == 34) offset = 0;

            showFrame(frame);
            scheduleNext(50);
        };
    }

    @Override
    public void stop() {
        cancel();
        showFrame(frame);
    }
}
