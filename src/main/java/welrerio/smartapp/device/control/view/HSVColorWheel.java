/*
 * Keeps the picked colour as an HSV triple whose value stays 1: hue is an angle in degrees and
 * saturation a fraction of the radius. layoutWheel, run from onSizeChanged, fixes the centre and
 * radius and builds two shaders, a sweep of hues and a white radial fade drawn over it. onDraw
 * paints both discs and then the marker from hsv, so it relies on layoutWheel having run. Touches
 * go through pickAt, which writes hsv, redraws and notifies the listener with fromUser true.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle picks the hue and the distance from the centre the saturation, at full
 * value. A touch or drag reports the picked colour; setColor only moves the marker.
 */
public class HSVColorWheel extends View {

    public interface OnColorChangeListener {
        void onColorChanged(int color, boolean fromUser);
    }

    public final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint saturationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This class only writes indices 0 and 1, so the value stays 1 and getColor is fully bright.
     */
    public final float[] hsv = {0f, 0f, 1f};
    public OnColorChangeListener listener;
    public float centerX;
    public float centerY;
    /**
     * Zero until the first size change; a subclass may adjust it after calling layoutWheel.
     */
    public float radius;

    public HSVColorWheel(Context context) {
        this(context, null);
    }

    public HSVColorWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the marker to the hue and saturation of the colour; its value is ignored. */
    public void setColor(int color) {
        float[] picked = new float[3];
        // colorToHSV gives saturation 0 for grey or white, which puts the marker at the centre.
        Color.colorToHSV(color, picked);
        hsv[0] = picked[0];
        hsv[1] = picked[1];
        invalidate();
    }

    /** The colour under the marker, at full value. */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWheel(w, h);
    }

    /** Places the wheel in the middle of the view, leaving room for the marker. */
    protected void layoutWheel(int w, int h) {
        centerX = w / 2f;
        centerY = h / 2f;
        // The wheel is inset by four stroke widths, leaving room for the marker at the rim.
        radius = Math.max(1f, Math.min(w, h) / 2f - markerPaint.getStrokeWidth() * 4);
        // There are 13 stops at 0, 30, … 360 degrees; 360 wraps to 0, so the first and last are
        // both red and the sweep closes without a seam. The sweep starts on the positive x axis
        // and runs clockwise on screen, the same convention as atan2 in pickAt.
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
        }
        wheelPaint.setShader(new SweepGradient(centerX, centerY, hues, null));
        // Opaque white at the centre fades to transparent white at the rim, which lowers the
        // apparent saturation towards the middle.
        saturationPaint.setShader(new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, wheelPaint);
        canvas.drawCircle(centerX, centerY, radius, saturationPaint);
        drawMarker(canvas);
    }

    protected void drawMarker(Canvas canvas) {
        // The hue is used directly as the screen angle, matching how pickAt derives it.
        double angle = Math.toRadians(hsv[0]);
        float distance = hsv[1] * radius;
        float x = centerX + (float) (Math.cos(angle) * distance);
        float y = centerY + (float) (Math.sin(angle) * distance);
        canvas.drawCircle(x, y, markerPaint.getStrokeWidth() * 3, markerPaint);
    }

    /** Picks the colour at a point inside (or clamped onto) the wheel. */
    protected void pickAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        hsv[0] = hue;
        // The distance is clamped to 1, so a touch outside the disc picks the rim. Example: with
        // radius 100, a touch 50px from the centre gives saturation 0.5 and one 150px away gives
        // 1.
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor(), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so a scrolling ancestor can't steal the drag across the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                pickAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                pickAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch interception back to the ancestors once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
