/*
 * Holds three channel values set through setRGB or through setColor, which drops alpha, and
 * redraws on every change. The height is measured from the text's font metrics plus padding, while
 * the width takes what the parent offers. onDraw splits the width into three equal columns and
 * centres one label in each.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Readout of a colour as its three channels: "R 255  G 128  B 0", each label drawn in its channel's
 * colour and spread evenly across the width.
 */
public class RGBView extends View {

    /**
     * Not clamped: setRGB shows whatever integers it is given.
     */
    public int red;
    public int green;
    public int blue;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RGBView(Context context) {
        this(context, null);
    }

    public RGBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the 14sp text follow the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRGB(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        invalidate();
    }

    public void setColor(int color) {
        setRGB(Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full line height.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] labels = {"R " + red, "G " + green, "B " + blue};
        // Each label's colour is fixed by channel and does not depend on the value shown.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        float cell = getWidth() / 3f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Places the midpoint of ascent and descent at half the height. Example: ascent −15,
        // descent 4 and height 40 give a baseline of 20 + 5.5 = 25.5.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < 3; i++) {
            textPaint.setColor(colors[i]);
            // Centre x of column i; a width of 300 gives 50, 150 and 250.
            canvas.drawText(labels[i], cell * i + cell / 2f, baseline, textPaint);
        }
    }
}
