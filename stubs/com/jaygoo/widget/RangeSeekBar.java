// Stand-in for the RangeSeekBar library's slider (com.jaygoo.widget, not served by a registry):
// a single-thumb slider over [min, max] that draws its track and thumb, follows the finger and
// reports every change to its OnRangeChangedListener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A single-thumb slider: update clamps a value into [min, max], stores it in the left thumb, tells
 * the listener and redraws, while a touch's x position along the padded track is mapped onto that
 * range. Unlike the library's RangeSeekBar, this stub has no second thumb and only stores
 * minInterval, so every onRangeChanged reports max as the right value.
 */
public class RangeSeekBar extends View {
    private final SeekBar leftSeekBar = new SeekBar(this);
    private float minProgress = 0f;
    private float maxProgress = 100f;
    private float minInterval = 0f;
    private OnRangeChangedListener listener;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // Attributes from XML reach only View here, while the library reads its own rsb_ settings
        // from them; these colours are fixed.
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setRange(float min, float max, float minInterval) {
        this.minProgress = min;
        this.maxProgress = max;
        this.minInterval = minInterval;
        setProgress(leftSeekBar.progress);
    }

    public float getMinInterval() {
        return minInterval;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setProgress(float value) {
        update(value, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    void update(float value, boolean fromUser) {
        float clamped = Math.max(minProgress, Math.min(maxProgress, value));
        leftSeekBar.progress = clamped;
        if (listener != null) {
            listener.onRangeChanged(this, clamped, maxProgress, fromUser);
        }
        invalidate();
    }

    /** Position of the touch along the track as a fraction 0..1. */
    float fractionOf(MotionEvent event) {
        int length = getWidth() - getPaddingLeft() - getPaddingRight();
        return length <= 0 ? 0f : (event.getX() - getPaddingLeft()) / length;
    }

    float fraction() {
        float span = maxProgress - minProgress;
        return span <= 0 ? 0f : (leftSeekBar.progress - minProgress) / span;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = minProgress + fractionOf(event) * (maxProgress - minProgress);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                update(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                update(value, true);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        float radius = Math.min(getHeight() / 2f, 24f);
        canvas.drawRect(left, cy - 3, right, cy + 3, trackPaint);
        float x = left + fraction() * (right - left);
        canvas.drawRect(left, cy - 3, x, cy + 3, progressPaint);
        canvas.drawCircle(x, cy, radius, thumbPaint);
    }
}
