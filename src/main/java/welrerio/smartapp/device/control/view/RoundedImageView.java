/*
 * Clips the canvas to a rounded rectangle the size of the view before AppCompatImageView draws, so
 * everything super.onDraw paints gets rounded corners; the background is drawn outside onDraw and
 * is not clipped.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image (the white-light swatches of the white control page) drawn inside rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, 8dp by default; it is read on every draw, so a change shows at the
     * next invalidate.
     */
    public float radius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt each frame from the current size, so it follows resizes.
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing on the shared canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
