// Stand-in for the RangeSeekBar library's vertical slider (com.jaygoo.widget, not served by a
// registry): the same slider with its track running bottom (min) to top (max).
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context) {
        this(context, null);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    float fractionOf(MotionEvent event) {
        int length = getHeight() - getPaddingTop() - getPaddingBottom();
        return length <= 0 ? 0f : (getHeight() - getPaddingBottom() - event.getY()) / length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn as the horizontal bar turned a quarter so that min sits at the bottom.
        canvas.save();
        canvas.rotate(-90f, getWidth() / 2f, getHeight() / 2f);
        canvas.translate((getWidth() - getHeight()) / 2f, (getHeight() - getWidth()) / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
