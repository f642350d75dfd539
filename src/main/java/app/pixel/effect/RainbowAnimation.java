/*
 * Scrolls a colour wheel through a 16-pixel window. Each frame rebuilds a 357-entry table of
 * colours stepped from startColor, copies a 16-entry slice chosen by startPixel into window, shows
 * it and schedules the next frame.
 */
package app.pixel.effect;

public class RainbowAnimation extends StripEffect {
    public int startPixel = 0, index = 0;

    public Integer[] window = new Integer[16];
    public Integer[] colors = new Integer[357];

    @Override
    public Runnable createTask() {
        return () -> {
            // sweep the colour channels up and down in steps of 5
            int saturation = 5;
            colors[0] = startColor;

            for(index = 0; index < 356; index++) {
                // Each step changes one byte of the packed colour int: 256 * 5 moves green, 256 *
                // 256 * 5 moves red and 5 moves blue. 51 steps of 5 make 255, so six sweeps return
                // to startColor at index 306 when no byte leaves 0..255.
                if(index >= 0 && index <= 50) colors[index+1] = (colors[index] + (256 * saturation));
                if(index >= 51 && index <= 101) colors[index+1] = (colors[index] - (256 * 256 * saturation));
                if(index >= 102 && index <= 152) colors[index+1] = (colors[index] + saturation);
                if(index >= 153 && index <= 203) colors[index+1] = (colors[index] - (256 * saturation));
                if(index >= 204 && index <= 254) colors[index+1] = (colors[index] + (256 * 256 * saturation));
                if(index >= 255 && index <= 305) colors[index+1] = (colors[index] - saturation);
                if(index >= 306) colors[index+1] = (colors[index] + (256 * saturation));
            }

            for(int j = 0; j < 16; j++){
                if (startPixel > 289) {
                    index = (startPixel - 306);
                } else {
                    index = startPixel;
                }
                // startPixel 289 reads 0..15 and startPixel 290 reads 305..320. Within the
                // 306-entry cycle, 305 acts as -1, so the slide continues by one.
                window[j] = colors[289 - index + j];
            }

            startPixel++;
            if(startPixel == 306) startPixel = 0;

            showFrame(window);
            scheduleNext(70);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
