/*
 * Text view that measures itself square and draws a centred ring whose radius is ringRatio times
 * half the padded side.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.data.AppUtils;

public class CircleView extends TextView {

    public float ringRatio = 0;
    public int ringColor = -1;
    public float padding = 0;
    public Paint ringPaint = new Paint();

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = AppUtils.dpToPx(10);
        // The paint takes ringColor only once, here, so assigning ringColor later does not
        // recolour the ring.
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(AppUtils.dpToPx(3));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = (int) (getWidth() - padding);
        int h = (int) (getHeight() - padding);

        // c is half the diagonal of the padded box, and r = c/√2, which for a square equals half
        // the padded side. Example: 80×80 after padding gives c ≈ 56.57 and r = 40. With the
        // default ringRatio of 0, the drawn radius is 0.
        double c = Math.sqrt(h * h + w * w) / 2d;
        double r = Math.sqrt(c*c / 2d);

        canvas.drawCircle(getWidth()/2, getHeight()/2, (float) (r*ringRatio), ringPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }
}
