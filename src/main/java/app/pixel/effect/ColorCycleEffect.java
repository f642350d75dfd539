/*
 * Walks one color along the edges of the RGB cube in seven 51-frame segments, chosen by phase 0 to
 * 356. Each frame fills all 16 pixels with the current color and then steps it by that segment's
 * fixed amount; frames are spaced with scheduleNext(40).
 */
package app.pixel.effect;

// Colors: Red -> Yellow -> Green -> Cyan -> Blue -> Magenta -> White -> Red
public class ColorCycleEffect extends StripEffect {
    public int phase = 0;
    /**
     * Packed ARGB int. Each step changes one or two channel bytes by 5, and each segment moves a
     * byte by exactly 255 (51 × 5), so no step carries into a neighbouring byte.
     */
    public int color = 0xffff0000;
    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            if (phase >= 0 && phase <= 50) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                // 1280 is 5 << 8, so green rises by 5 per frame: 0xffff0000 becomes 0xffffff00
                // after 51 frames. The other steps work the same way: 327680 is 5 << 16 (red), 5
                // is blue, and 1285 is green and blue together.
                color += 1280;
                phase++;
            } else if (phase >= 51 && phase <= 101) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                color -= 327680;
                phase++;
            } else if (phase >= 102 && phase <= 152) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                color += 5;
                phase++;
            } else if (phase >= 153 && phase <= 203) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                color -= 1280;
                phase++;
            } else if (phase >= 204 && phase <= 254) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                color += 327680;
                phase++;
            } else if (phase >= 255 && phase <= 305) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                color += 1280;
                phase++;
            } else if (phase >= 306 && phase <= 356) {
                for (int i = 0; i < pixels.length; i++) {
                    pixels[i] = color;
                }
                color -= 1285;
                phase++;
                // Wrapping here matches the start color, because 51 steps of -1285 take 0xffffffff
                // back to 0xffff0000.
                if (phase == 357) {
                    phase = 0;
                }
            }
            showFrame(pixels);
            scheduleNext(40);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
