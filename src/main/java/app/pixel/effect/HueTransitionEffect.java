/*
 * Moves one color around the hue wheel in six 51-frame segments selected by phase 0 to 305. Each
 * segment changes one channel byte by 5 per frame. Every frame fills the strip with the current
 * color before stepping it, and scheduleNext(40) spaces the frames.
 */
package app.pixel.effect;

public class HueTransitionEffect extends StripEffect {
    public int phase = 0;
    /**
     * Packed ARGB. 1280 is 5 << 8 and steps green, 327680 is 5 << 16 and steps red, and 5 steps
     * blue. The path is red, yellow, green, cyan, blue, magenta and back to red.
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
                // Lowering blue by 255 over this segment takes 0xffff00ff back to 0xffff0000, so
                // phase can wrap to 0 without a jump in color.
                color -= 5;
                phase++;
                if (phase == 306) {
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
