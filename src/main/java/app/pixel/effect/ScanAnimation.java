/*
 * Rotates two dimmed startColor pixels, always 8 apart, around a 16-pixel ring over a dimmed
 * endColor background, moving one step per frame. stop shows a single green pixel at index 8.
 */
package app.pixel.effect;

import android.graphics.Color;

public class ScanAnimation extends StripEffect {
    public int offset = 0;

    public Integer[] ring = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            int primary = dimColor(startColor);
            int background = dimColor(endColor);

            // second wraps into 0..15, so offset 10 lights pixels 10 and 2.
            int second = offset + 8;
            if(second >= ring.length) second -= ring.length;
            for(int i = 0; i < ring.length; i++){
                if(i == offset || i == second) { ring[i] = primary; }
                else { ring[i] = background; }
            }

            offset++;
            if (offset >= ring.length) offset -= ring.length;

            showFrame(ring);
            scheduleNext(70);
        };
    }

    @Override
    public void stop() {
        cancel();
        offset = 0;
        for(int i = 0; i < ring.length; i++){
            ring[i] = (i == 8 ? Color.GREEN: Color.TRANSPARENT);
        }

        showFrame(ring);
    }

    @Override
    public int getPadding() {
        return 3;
    }
}
