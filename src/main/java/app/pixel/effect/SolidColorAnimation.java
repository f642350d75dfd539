/*
 * Fills all 16 pixels with dimmed startColor in a single frame. The task does not reschedule
 * itself, so setStartColor asks for a redraw with each new colour. stop paints the whole strip
 * green.
 */
package app.pixel.effect;

import android.graphics.Color;

public class SolidColorAnimation extends StripEffect {

    public Integer[] pixels = new Integer[16];

    @Override
    public Runnable createTask() {
        return () -> {
            int dim = dimColor(startColor);
            for(int i = 0; i < pixels.length; i++){
                pixels[i] = dim;
            }
            showFrame(pixels);
        };
    }

    @Override
    public void stop() {
        cancel();
        for(int i = 0; i < pixels.length; i++){
            pixels[i] = Color.GREEN;
        }

        showFrame(pixels);
    }

    @Override
    public void setStartColor(int color){
        // Black is stored as transparent, so choosing black sends transparent pixels to the strip.
        if(color == Color.BLACK) {
            startColor = Color.TRANSPARENT;
        }
        else{
            startColor = color;
        }
        scheduleNext(0);
    }

    @Override
    public int getPadding() {
        return 1;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isAnimated() { return false; }

    @Override
    public boolean isSupported() { return false; }
}
