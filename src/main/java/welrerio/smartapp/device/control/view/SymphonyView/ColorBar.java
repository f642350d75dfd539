/*
 * Fills the view with one row of colors stretched to its width and repeated down every row, from
 * arrays passed to setPixels. onSizeChanged allocates the buffers and bitmap, and setPixels does
 * nothing before that. Each update schedules a redraw instead of drawing at once.
 */
package welrerio.smartapp.device.control.view.SymphonyView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ColorBar extends View {

    public int width = 0, height = 0;
    public int[] pixels;
    public float pixelScale = 0F;
    public Bitmap pixelBitmap;
    public int[] stripPixels;
    public RedrawTask redrawTask = new RedrawTask();

    public ColorBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pixelBitmap != null) {
            canvas.drawBitmap(pixelBitmap, 0F, 0F, null);
        } else {
            canvas.drawColor(0xFF000000);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        pixels = new int[width * height];
        pixelBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        stripPixels = new int[width];
    }

    public void setPixels(int[] buf) {
        if (width == 0 || height == 0) {
            return;
        }
        if (pixelScale == 0F) {
            // The scale is taken from the first buffer only. For example, width 600 and 120
            // entries give 5, so column i shows buf[i / 5].
            pixelScale = (float) width / buf.length;
        }
        long st = System.currentTimeMillis();
        for (int i = 0; i < stripPixels.length; ++i) {
            int index = (int) (i / pixelScale);
            if (index > buf.length - 1) {
                index = buf.length - 1;
            }
            stripPixels[i] = buf[index];
        }
        for (int i = 0; i < pixels.length; ++i) {
            // i % width picks the column, so every row repeats the strip.
            pixels[i] = stripPixels[i % stripPixels.length];
        }
        pixelBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        long dt = System.currentTimeMillis() - st;
        // The delay is 12 ms minus the time spent filling the bitmap.
        postDelayed(redrawTask, 12L - dt);
    }

    /** Drops a pending redraw. */
    public void stop() {
        removeCallbacks(redrawTask);
    }

    public class RedrawTask implements Runnable {

        @Override
        public void run() {
            invalidate();
        }
    }
}
