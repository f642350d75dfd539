/*
 * Sizes itself to previewWidth × previewHeight when both are positive, within the parent's limits,
 * and otherwise measures like a plain View. onDraw only strokes a white ring at the centre and
 * fills nothing, so whatever lies beneath stays visible.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the camera preview: a square of previewWidth x previewHeight pixels with a ring at its
 * centre, where the colour is sampled.
 */
public class ImagePreviewView extends View {

    /**
     * Both fields are read only in onMeasure, and setting them does not request a layout.
     */
    public int previewWidth;
    public int previewHeight;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImagePreviewView(Context context) {
        this(context, null);
    }

    public ImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewWidth > 0 && previewHeight > 0) {
            // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
            setMeasuredDimension(resolveSize(previewWidth, widthMeasureSpec), resolveSize(previewHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring radius is a twelfth of the shorter side; for example, 240px gives 20px.
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
    }
}
