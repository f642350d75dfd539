/*
 * Scrolls alternating 8-pixel stripes of startColor and endColor through a 16-pixel window. Each
 * frame rebuilds the 64-entry strip2, copies a 16-entry slice chosen by phase into window, shows
 * it and schedules the next frame.
 */
package app.pixel.effect;

public class FlowAnimation extends StripEffect {
    public int phase = 2, position = 0, next = 0, shift = 0;

    public Integer[] window = new Integer[16];
    public Integer[] strip2 = new Integer[64];

    public FlowAnimation(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public Runnable createTask() {
        return () -> {
            // eight blocks of eight pixels, alternating between the two colours
            for(int counter = 0; counter < 8; counter++) {
                if(next == 0) {
                    position = startColor;
                }
                else {
                    position = endColor;
                }

                strip2[(8 * counter) + 7] = position;
                strip2[(8 * counter) + 6] = position;
                strip2[(8 * counter) + 5] = position;
                strip2[(8 * counter) + 4] = position;
                strip2[(8 * counter) + 3] = position;
                strip2[(8 * counter) + 2] = position;
                strip2[(8 * counter) + 1] = position;
                strip2[(8 * counter)] = position;
                // next flips between 0 and 1. Eight blocks is an even count, so every frame starts
                // block 0 with startColor again.
                next = (next == 1) ? 0: (next+1);
            }

            for(int j = 0; j < 16; j++){
                if (phase > 15) {
                    shift = phase - 32;
                } else {
                    shift = phase;
                }

                // The slice starts at 15 - shift: phase 15 reads 0..15 and phase 16 reads 31..46.
                // The stripes repeat every 16 entries, so 31 acts as -1 and the window keeps
                // sliding by one.
                window[j] = strip2[15 - shift + j];
            }

            phase++;
            if(phase == 32) phase = 0;

            showFrame(window);

            scheduleNext(70);
        };
    }

    @Override
    public void stop() {
        cancel();
    }
}
