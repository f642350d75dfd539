/*
 * Holds the whole strip on one solid color for four frames at a time. It runs through seven colors
 * in a 28-frame cycle, with scheduleNext(100) between frames.
 */
package app.pixel.effect;

// Colors: Red -> Green -> Blue -> Yellow -> Magenta -> Cyan -> White
public class SolidCycleEffect extends StripEffect {
    public int phase = 0;
    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            // Only multiples of 4 have a case. On other phases the switch does nothing and pixels
            // keeps the previous frame's colors, which is what makes each color last four frames.
            switch (phase) {
                case 0:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xffff0000;
                    }
                    break;
                case 4:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xff00ff00;
                    }
                    break;
                case 8:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xff0000ff;
                    }
                    break;
                case 12:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xffffff00;
                    }
                    break;
                case 16:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xffff00ff;
                    }
                    break;
                case 20:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xff00ffff;
                    }
                    break;
                case 24:
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xffffffff;
                    }
                    break;
            }
            phase++;
            // 28 is seven colors times four frames; back at phase 0 the strip returns to red.
            if (phase == 28) {
                phase = 0;
            }
            showFrame(pixels);
            scheduleNext(100);
        };
    }

    @Override
    public void stop() {
        // Only cancels; phase and the last colors in pixels stay as they were.
        cancel();
    }
}
