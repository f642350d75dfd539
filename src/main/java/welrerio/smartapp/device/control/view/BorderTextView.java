/*
 * Text view that paints a one-pixel border around itself, in a colour read from its XML attributes
 * or set in code.
 */
package welrerio.smartapp.device.control.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.Styleable;

@SuppressLint("Instantiatable")
public class BorderTextView extends AppCompatTextView {

    public int borderColor;
    public Paint borderPaint = new Paint();

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.BorderTextView);
        // Index 0 of the Styleable.BorderTextView array supplies the colour, and gray is used when
        // the attribute is absent.
        borderColor = a.getColor(0, Color.GRAY);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first so the border lies on top. Each edge uses width−1 or height−1,
        // so for a 100×40 view the lines run along x=0, x=99, y=0 and y=39, inside the bounds.
        super.onDraw(canvas);
        borderPaint.setColor(borderColor);
        canvas.drawLine(0, 0, getWidth() - 1, 0, borderPaint);
        canvas.drawLine(0, 0, 0, getHeight() - 1, borderPaint);
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, borderPaint);
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, borderPaint);
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }
}
