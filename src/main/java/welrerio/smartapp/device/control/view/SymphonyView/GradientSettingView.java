/*
 * Draws a horizontal color bar from a list of color stops, either as one smooth linear gradient or
 * as solid segments, with optional round handles under it at the stop positions. onMeasure splits
 * the padded height between the bar and the handle area and sets the bar bounds. setGradientColors
 * fills the parallel colors and positions arrays, and onDraw draws nothing until they exist. The
 * gradient shader is built as soon as the view has a width, or else on the next draw.
 */
package welrerio.smartapp.device.control.view.SymphonyView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.Styleable;

import java.util.List;

public class GradientSettingView extends View {

    public int[] colors;
    public float[] positions;
    /**
     * barWidth is the padded width that segment and handle positions are scaled by.
     */
    public int barHeight, handleAreaHeight, barWidth;
    // gradient image in this bound
    public RectF bounds;
    // paints
    public Paint gradientPaint;
    public Paint handlePaint;
    public Paint solidPaint;
    // config
    public boolean drawHandles = true;
    public boolean gradientMode = true;
    // gradient object
    public LinearGradient gradientShader;

    /**
     * GradientDrawable takes x/y radius pairs for the top-left, top-right, bottom-right and
     * bottom-left corners, so leftRadii rounds only the left end and rightRadii only the right
     * end.
     */
    public final float[] allRadii = new float[]{20F, 20F, 20F, 20F, 20F, 20F, 20F, 20F};
    public final float[] leftRadii = new float[]{20F, 20F, 0F, 0F, 0F, 0F, 20F, 20F};
    public final float[] rightRadii = new float[]{0F, 0F, 20F, 20F, 20F, 20F, 0F, 0F};
    public GradientDrawable leftDrawable;
    public GradientDrawable rightDrawable;

    public GradientSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.FILL);
        solidPaint = new Paint();
        solidPaint.setAntiAlias(true);

        leftDrawable = new GradientDrawable();
        leftDrawable.setCornerRadii(leftRadii);
        rightDrawable = new GradientDrawable();
        rightDrawable.setCornerRadii(rightRadii);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.GradientSettingView);
            // Attribute index 1 controls the handles and index 0 the gradient mode; both default
            // to true.
            drawHandles = a.getBoolean(1, true);
            gradientMode = a.getBoolean(0, true);
            a.recycle();
        }
    }

    private float getGradientPaddingEnd() {
        return super.getPaddingEnd();
    }

    private float getGradientPaddingStart() {
        return super.getPaddingStart();
    }

    private LinearGradient createGradientShader() {
        // A single stop becomes a two-color gradient of the same color, because the array
        // constructor of LinearGradient needs at least two colors.
        if (colors.length == 1) {
            return new LinearGradient(0, 0,
                    getMeasuredWidth(), 0, colors[0], colors[0], Shader.TileMode.CLAMP);
        }
        return new LinearGradient(0, 0,
                getMeasuredWidth(), 0, colors, positions, Shader.TileMode.CLAMP);
    }

    public final void drawHandleCircles(Canvas canvas, int start) {
        // The radius is a quarter of the handle area, and y is the middle of that area. For
        // example, with a padded width of 360, a start padding of 20 and position 0.5, x is 200.
        final float radius = handleAreaHeight * 0.5F / 2F;
        for (int i = start; i < positions.length; i++) {
            float x = (getMeasuredWidth() - getGradientPaddingStart() - getGradientPaddingEnd()) * positions[i] + getGradientPaddingStart();
            float y = getPaddingTop() + barHeight + handleAreaHeight * 0.25F + radius;
            handlePaint.setColor(colors[i]);
            canvas.drawCircle(x, y, radius, handlePaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (colors == null || positions == null) {
            return;
        }
        if (gradientMode) {
            if (gradientShader == null) {
                gradientShader = createGradientShader();
            }
            gradientPaint.setShader(gradientShader);
            canvas.drawRoundRect(bounds, 20F, 20F, gradientPaint);
            if (drawHandles) {
                drawHandleCircles(canvas, 0);
            }
        } else {
            // leftDrawable's corner radii are set on every use because this branch and the first
            // segment change them.
            if (colors.length == 1) {
                leftDrawable.setColor(colors[0]);
                leftDrawable.setCornerRadii(allRadii);
                leftDrawable.setBounds((int) getGradientPaddingStart(), getPaddingTop(), (int) (getMeasuredWidth() - getGradientPaddingEnd()), getPaddingTop() + barHeight);
                leftDrawable.draw(canvas);
            } else {
                for (int i = 0; i < colors.length; i++) {
                    // Segment i runs from its own position to the next stop, or to 1 for the last.
                    // For example, stops 0 and 0.5 on a 360 px bar with 20 px padding give 20 to
                    // 200 with left rounding, and 200 to 380 with right rounding.
                    float start = positions[i] * barWidth + getGradientPaddingStart();
                    float endPosition = i == positions.length - 1 ? 1F : positions[i + 1];
                    float end = endPosition * barWidth + getGradientPaddingStart();
                    if (positions[i] == 0) {
                        if (endPosition == 1) {
                            leftDrawable.setCornerRadii(allRadii);
                        } else {
                            leftDrawable.setCornerRadii(leftRadii);
                        }
                        leftDrawable.setColor(colors[i]);
                        leftDrawable.setBounds(Math.round(start), getPaddingTop(), Math.round(end), getPaddingTop() + barHeight);
                        leftDrawable.draw(canvas);
                    } else if (endPosition == 1) {
                        if (positions[i] == 0) {
                            rightDrawable.setCornerRadii(allRadii);
                        } else {
                            rightDrawable.setCornerRadii(rightRadii);
                        }
                        rightDrawable.setColor(colors[i]);
                        rightDrawable.setBounds(Math.round(start), getPaddingTop(), Math.round(end), getPaddingTop() + barHeight);
                        rightDrawable.draw(canvas);
                    } else {
                        solidPaint.setColor(colors[i]);
                        canvas.drawRect(start, getPaddingTop(), end, getPaddingTop() + barHeight, solidPaint);
                    }
                    if (drawHandles) {
                        // In segment mode the handles start at index 1, so the first stop has no
                        // handle.
                        drawHandleCircles(canvas, 1);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bounds == null) {
            bounds = new RectF();
        }
        final int height = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
        // With handles, the bar takes 75% of the padded height; 80 px gives a 60 px bar and a 20
        // px handle area, which means 5 px handles.
        barHeight = drawHandles ? Math.round(height * 0.75F) : height;
        barWidth = Math.round(getMeasuredWidth() - getGradientPaddingStart() - getGradientPaddingEnd());
        handleAreaHeight = height - barHeight;
        bounds.set(getGradientPaddingStart(), getPaddingTop(), getMeasuredWidth() - getGradientPaddingEnd(), getPaddingTop() + barHeight);
    }

    /**
     * Positions are read as fractions of the bar width, 0 to 1, kept in list order.
     */
    public void setGradientColors(List<ColorStop> color) {
        if (color == null || color.isEmpty()) {
            throw new IllegalArgumentException("color must not be null or empty!!");
        }

        colors = new int[color.size()];
        positions = new float[color.size()];
        for (int i = 0; i < color.size(); i++) {
            ColorStop cs = color.get(i);
            colors[i] = cs.color;
            positions[i] = cs.position;
        }
        // Before measuring, or outside gradient mode, the shader is cleared so onDraw rebuilds it
        // from the new colors.
        if (getMeasuredWidth() > 0 && gradientMode) {
            gradientShader = createGradientShader();
        } else {
            gradientShader = null;
        }
        invalidate();
    }

    public void setGradientMode(boolean gradientMode) {
        if (gradientMode != this.gradientMode) {
            this.gradientMode = gradientMode;
            invalidate();
        }
    }

    public static class ColorStop {
        public int color;
        public float position;

        public ColorStop(int color, float position) {
            this.color = color;
            this.position = position;
        }
    }
}
