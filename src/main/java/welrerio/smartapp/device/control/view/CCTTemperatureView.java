/*
 * Shows a colour-temperature image as a square wheel with a cross-shaped thumb, and reports a 0–1
 * progress to a TemperatureListener while the user drags. A touch sets progress from its x
 * position and also stores the thumb's polar position as an angle and a radius fraction in hsv.
 * onDraw turns that polar position back into the cross's pixel location. onSizeChanged must run
 * before drawing, because it sets bounds and both radii.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.Styleable;
import app.data.AppUtils;
import app.server.common.AppHelper;
import wifi.util.ColorUtils;

import welrerio.smartapp.R;

public class CCTTemperatureView extends View {

    public static final int crossSize = AppUtils.dpToPx(10);
    public static final int strokeWidth = AppUtils.dpToPx(2);
    public TemperatureListener temperatureListener = null;
    public Rect bounds;
    public Bitmap wheelBitmap;
    public int wheelResId;
    public Paint strokePaint = new Paint();
    public float wheelRadius;
    public float centerRadius;
    /**
     * hsv[0] is the thumb angle in degrees (0–360) and hsv[1] is its distance from the centre as a
     * fraction of wheelRadius.
     */
    public float[] hsv = {0f, 0f, 1};
    public Point thumbPoint = new Point();
    public float progress = 0.5f;

    public CCTTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HSVBrightnessWheel);
        this.wheelResId = a.getResourceId(0, R.drawable.hsv_color_temperature);
        a.recycle();
        wheelBitmap = AppHelper.decodeResource(getContext(), R.drawable.hsv_color_temperature);
        strokePaint.setColor(-11513776);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float) strokeWidth);
    }

    public float getCurrentValue() {
        return this.progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.wheelBitmap != null) {
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.drawBitmap(this.wheelBitmap, null, this.bounds, null);
            // This undoes the touch mapping: touch adds 180° to atan2, and negating cos and sin
            // here cancels that. Example: on a 200-px view (centerRadius 100, wheelRadius 99), hsv
            // {180, 0.5} puts the cross at (149, 100), right of centre.
            double radian = hsv[0] / 180.0f * (float) Math.PI;
            this.thumbPoint.x = this.bounds.left + ((int) ((((double) hsv[1]) * (-Math.cos(radian)) * ((double) this.wheelRadius)) + ((double) this.centerRadius)));
            this.thumbPoint.y = this.bounds.top + ((int) ((((double) (-hsv[1])) * Math.sin(radian) * ((double) this.wheelRadius)) + ((double) this.centerRadius)));
            Point point = this.thumbPoint;
            canvas.drawLine((float) point.x, (float) (point.y - crossSize), (float) point.x, (float) (point.y + crossSize), strokePaint);
            Point point2 = this.thumbPoint;
            canvas.drawLine((float) (point2.x - crossSize), (float) point2.y, (float) (point2.x + crossSize), (float) point2.y, strokePaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds = new Rect(0, 0, w, h);
        this.wheelBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Integer division truncates, so a 301-px side gives centerRadius 150; wheelRadius is 99%
        // of it so the thumb stays just inside the rim.
        this.wheelRadius = (float) (Math.min(this.bounds.width(), this.bounds.height()) / 2);
        float f = this.wheelRadius;
        this.centerRadius = f;
        this.wheelRadius = f * 0.99f;
        if (!isInEditMode()) {
            // The layout editor keeps the blank bitmap instead of the decoded wheel image.
            this.wheelBitmap = AppHelper.decodeResource(getContext(), this.wheelResId);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            // Cases 0 and 2 are ACTION_DOWN and ACTION_MOVE, reported with isFinal false. Case 1,
            // ACTION_UP, repeats the same work and reports isFinal true. Other actions, such as
            // cancel, go to the default handling.
            case 0:
            case 2:
                int width = getWidth();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();

                // progress depends on x alone, through ColorUtils.interpolate over 0..width and
                // 0..1; y only moves the cross.
                progress = (ColorUtils.interpolate(0.0f, ((float) width), 0.0f, 1.0f, (float) x));
                int dx = (int) (x - this.centerRadius);
                int dy = (int) (y - this.centerRadius);
                double sqrt = Math.sqrt((double) ((dx * dx) + (dy * dy)));
                double radius = (double) this.wheelRadius;
                this.hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (sqrt / radius)));
                // atan2 gives −180..180 degrees, so adding 180 stores 0..360; a touch straight
                // right of centre stores 180.
                this.hsv[0] = ((float) (Math.atan2((double) dy, (double) dx) / 3.141592653589793d * 180.0d)) + 180.0f;

                // Capped at 0.99 so a touch never puts the thumb exactly on the rim, even when it
                // lands outside the wheel.
                if (((double) this.hsv[1]) > 0.99d) {
                    this.hsv[1] = 0.99f;
                }
                if (this.temperatureListener != null) {
                    this.temperatureListener.onTemperatureChanged(progress, false);
                }
                invalidate();
                return true;

            case 1:
                int width2 = getWidth();
                int x2 = (int) motionEvent.getX();
                int y2 = (int) motionEvent.getY();
                progress = (ColorUtils.interpolate(0.0f, ((float) width2), 0.0f, 1.0f, (float) x2));
                int dx2 = (int) (x2 - this.centerRadius);
                int dy2 = (int) (y2 - this.centerRadius);
                double sqrt2 = Math.sqrt((double) ((dx2 * dx2) + (dy2 * dy2)));
                double radius2 = (double) this.wheelRadius;
                this.hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (sqrt2 / radius2)));
                this.hsv[0] = ((float) (Math.atan2((double) dy2, (double) dx2) / 3.141592653589793d * 180.0d)) + 180.0f;

                if (((double) this.hsv[1]) > 0.99d) {
                    this.hsv[1] = 0.99f;
                }
                if (this.temperatureListener != null) {
                    this.temperatureListener.onTemperatureChanged(progress, true);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setOnTemperatureListener(TemperatureListener temperatureListener) {
        this.temperatureListener = temperatureListener;
    }

    /**
     * Progress below 0.5 puts the thumb left of centre (angle 0), and 0.5 or more puts it right of
     * centre (angle 180). Examples: 0.25 and 0.75 both give hsv[1] = 0.5, on opposite sides. 0
     * gives 1, the full rim, because the 0.99 cap applies only to touches.
     */
    public void setProgress(float p) {
        if (p < 0.5f) {
            this.hsv[0] = 0f;
            this.hsv[1] = (0.5f - p) * 2;
        } else {
            this.hsv[0] = 180;
            this.hsv[1] = 2 * p - 1;
        }
        this.progress = p;
        invalidate();
    }

    public interface TemperatureListener {
        void onTemperatureChanged(float progress, boolean isFinal);
    }
}
