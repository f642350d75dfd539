/*
 * Extends the hue wheel by shrinking and raising the disc to free a strip at the bottom, where two
 * fixed white circles sit at the left and right edges. The constructor routes the parent's colour
 * callback into UnitizeListener.onColorChanged and clears white first. A down on either stop sets
 * white and reports onCctMin or onCctMax without passing the touch to the wheel. white decides
 * whether onDraw draws the marker.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A colour wheel for lights with both colour and white channels: besides the wheel it has two
 * white stops under it, warm (left, the lowest colour temperature) and cool (right, the highest).
 * Touching a stop reports onCctMin or onCctMax; touching the wheel reports the colour.
 */
public class HSVUnitizeColorWheel extends HSVColorWheel {

    public interface UnitizeListener {
        void onCctMax(boolean fromUser);

        void onColorChanged(int color, boolean fromUser);

        void onCctMin(boolean fromUser);
    }

    /**
     * ARGB fill colours for the two stop circles.
     */
    public static final int WARM_WHITE = 0xFFFFB45A;
    public static final int COOL_WHITE = 0xFFDCEBFF;

    public final Paint stopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public UnitizeListener unitizeListener;
    /** True while the light shows white, so no wheel colour is marked. */
    public boolean white;
    public float stopRadius;

    public HSVUnitizeColorWheel(Context context) {
        this(context, null);
    }

    public HSVUnitizeColorWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses super.setListener because this class's setListener takes a UnitizeListener instead;
        // any colour picked on the wheel ends white mode before it is reported.
        super.setListener((color, fromUser) -> {
            white = false;
            if (unitizeListener != null) {
                unitizeListener.onColorChanged(color, fromUser);
            }
        });
    }

    public void setListener(UnitizeListener listener) {
        this.unitizeListener = listener;
    }

    public void setWhite(boolean white) {
        this.white = white;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        // A colour set from code also ends white mode, so the marker shows again.
        white = false;
        super.setColor(color);
    }

    @Override
    protected void layoutWheel(int w, int h) {
        // Computed before the parent's layout so the adjustments after it can use it. Example:
        // 280×280 gives stopRadius 20; the radius the parent computes is then reduced by 20 and
        // the centre raised by 20.
        stopRadius = Math.min(w, h) / 14f;
        super.layoutWheel(w, h);
        radius = Math.max(1f, radius - stopRadius);
        centerY = centerY - stopRadius;
    }

    public float stopY() {
        // Stop centres sit 1.2 stop radii above the bottom edge and, horizontally, 1.2 stop radii
        // in from each side.
        return getHeight() - stopRadius * 1.2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In white mode both discs are drawn but drawMarker is skipped.
        if (white) {
            canvas.drawCircle(centerX, centerY, radius, wheelPaint);
            canvas.drawCircle(centerX, centerY, radius, saturationPaint);
        } else {
            super.onDraw(canvas);
        }
        stopPaint.setColor(WARM_WHITE);
        canvas.drawCircle(stopRadius * 1.2f, stopY(), stopRadius, stopPaint);
        stopPaint.setColor(COOL_WHITE);
        canvas.drawCircle(getWidth() - stopRadius * 1.2f, stopY(), stopRadius, stopPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // Hit-tests the warm stop's circle, and only on ACTION_DOWN.
            if (Math.hypot(x - stopRadius * 1.2f, y - stopY()) <= stopRadius) {
                setWhite(true);
                if (unitizeListener != null) {
                    unitizeListener.onCctMin(true);
                }
                return true;
            }
            if (Math.hypot(x - (getWidth() - stopRadius * 1.2f), y - stopY()) <= stopRadius) {
                setWhite(true);
                if (unitizeListener != null) {
                    unitizeListener.onCctMax(true);
                }
                return true;
            }
        }
        // Everything else, including every move and up, reaches HSVColorWheel's touch handling.
        return super.onTouchEvent(event);
    }
}
