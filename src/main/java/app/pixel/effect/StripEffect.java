/*
 * Base for strip animations that run as a self-reposting task on a main-looper Handler. start
 * posts frameTask. Each run builds a frame, hands it to showFrame for the attached StripView, and
 * calls scheduleNext to post itself again. cancel removes the pending post, which ends the loop.
 */
package app.pixel.effect;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import wifi.util.ColorUtils;

import welrerio.smartapp.device.control.view.SymphonyView.StripView;

public abstract class StripEffect {
    public int endColor = 0;
    /**
     * Built while the superclass is being constructed, before subclass constructors assign their
     * fields. The subclass lambdas read those fields only when they run.
     */
    public Runnable frameTask = createTask();
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean reversed = true;
    public StripView strip;
    public int startColor = Color.RED;

    public abstract Runnable createTask();

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public int getPadding() {
        return 0;
    }

    public boolean isRepeatable() {
        return true;
    }

    public boolean isAnimated() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public abstract void stop();

    public StripEffect() {
    }

    // Alpha follows the colour's HSV value: 70..255, or 0 when the value is 0.
    public int dimColor(int start) {
        int r = Color.red(start);
        int g = Color.green(start);
        int b = Color.blue(start);
        float[] hsv = new float[3];
        Color.colorToHSV(Color.rgb(r, g, b), hsv);
        // Example: an HSV value of 0.5 gives base 50 and alpha 70 + 0.5 × 185 = 162.5, truncated
        // to 162. Input alpha plays no part, because the value is taken from Color.rgb of the
        // three channels alone.
        int base = (int) (hsv[2] * 100.0f);
        int result = ColorUtils.withValue(start, 1.0f);
        int alpha = 0;
        if (base != 0) {
            alpha = (int) (70.0f + ((((float) base) / 100.0f) * 185.0f));
        }
        return Color.argb(alpha, Color.red(result), Color.green(result), Color.blue(result));
    }

    public void scheduleNext(int time) {
        this.handler.postDelayed(this.frameTask, (long) time);
    }

    // Unless reversed is set, the frame is mirrored before it is shown.
    public void showFrame(Integer[] colors) {
        if (colors != null) {
            if (!this.reversed) {
                // colors may hold at most 16 entries; a shorter array leaves the low entries null.
                Integer[] reversedColors = new Integer[16];
                for (int i = 0; i < colors.length; i++) {
                    reversedColors[15 - i] = colors[i];
                }
                if (this.strip != null) {
                    this.strip.applyColors(reversedColors);
                }
            } else if (this.strip != null) {
                this.strip.applyColors(colors);
            }
        }
    }

    // Opaque black is stored as 0.
    public void setStartColor(int start) {
        if (start == Color.BLACK) {
            start = 0;
        }
        this.startColor = start;
    }

    public void setEndColor(int end) {
        if (end == Color.BLACK) {
            end = 0;
        }
        this.endColor = end;
    }

    public void start() {
        // Removing any pending post first means a repeated start leaves one pending run, not a
        // second loop.
        cancel();
        this.handler.post(this.frameTask);
    }

    public void cancel() {
        this.handler.removeCallbacks(this.frameTask);
    }
}
