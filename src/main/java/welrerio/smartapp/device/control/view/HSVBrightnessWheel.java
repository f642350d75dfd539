/*
 * Draws a bitmap, chosen by the first styled attribute and decoded once in the constructor, scaled
 * into a square centred in the view, with a ring marker on a circle at 0.8 of the radius. level is
 * the only state. setLevel clamps it to 0..1 and redraws. A touch turns the finger's angle into a
 * level, applies it through setLevel and notifies the listener with fromUser true; setLevel called
 * from code never notifies.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.Styleable;
import app.server.common.AppHelper;
import welrerio.smartapp.R;

/**
 * A white wheel: the picture of the white range (attribute 0, the colour temperature picture by
 * default) with a marker; the angle around the centre gives a level from 0 to 1, starting at the
 * top and running clockwise.
 */
public class HSVBrightnessWheel extends View {

    public interface OnLevelChangeListener {
        void onLevelChanged(float level, boolean fromUser);
    }

    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Bitmap wheelBitmap;
    public float level;
    public OnLevelChangeListener listener;

    public HSVBrightnessWheel(Context context) {
        this(context, null);
    }

    public HSVBrightnessWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        int wheelResId = R.drawable.hsv_color_temperature;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HSVBrightnessWheel);
            // Reads index 0 of the styleable array; the default picture is kept when attrs is null
            // or the attribute is absent.
            wheelResId = a.getResourceId(0, wheelResId);
            a.recycle();
        }
        wheelBitmap = AppHelper.decodeResource(context, wheelResId);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setListener(OnLevelChangeListener listener) {
        this.listener = listener;
    }

    public void setLevel(float level) {
        this.level = Math.max(0f, Math.min(1f, level));
        invalidate();
    }

    public float getLevel() {
        return level;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Square by default: the height follows the width unless the parent sets an exact height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    public float radius() {
        // Leaves a margin of four stroke widths for the marker and never drops below 1px. Example:
        // 300px wide at density 1 gives a 3px stroke and a radius of 150 − 12 = 138.
        return Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - markerPaint.getStrokeWidth() * 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        if (wheelBitmap != null) {
            canvas.drawBitmap(wheelBitmap, new Rect(0, 0, wheelBitmap.getWidth(), wheelBitmap.getHeight()),
                    new RectF(cx - r, cy - r, cx + r, cy + r), bitmapPaint);
        }
        // Level 0 maps to −90°, which is the top of the circle because screen y grows downward;
        // level 0.25 maps to 0°, the right side.
        double angle = Math.toRadians(level * 360f - 90f);
        canvas.drawCircle(cx + (float) (Math.cos(angle) * r * 0.8f), cy + (float) (Math.sin(angle) * r * 0.8f),
                markerPaint.getStrokeWidth() * 3, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // The distance from the centre is ignored, so a touch anywhere in the view sets a
            // level. atan2 gives −180..180 with 0 at the right, and adding 90 moves 0 to the top.
            // Example: straight above the centre gives −90 + 90 = 0; straight left gives 180 + 90
            // = 270, level 0.75.
            double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)) + 90;
            // Only the top-left quadrant goes negative here. Example: −135 + 90 = −45 becomes 315,
            // level 0.875.
            if (degrees < 0) {
                degrees += 360;
            }
            setLevel((float) (degrees / 360));
            if (listener != null) {
                listener.onLevelChanged(level, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
