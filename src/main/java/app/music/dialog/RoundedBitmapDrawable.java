/*
 * Draws a bitmap clipped to a rounded rectangle or an oval, with an optional stroked border, by
 * painting through a BitmapShader. When the bounds change, onBoundsChange copies them into
 * viewBounds, and updateShaderMatrix works out, for the current scaleType, the rectangle to fill
 * and the matrix that maps the bitmap into it. draw then rebuilds the shader lazily whenever
 * shaderDirty is set. The static toRounded turns other drawables, including each layer of a
 * LayerDrawable, into this type, rasterizing them when they are not already bitmaps.
 */
package app.music.dialog;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import app.util.text.TextHelper;

public class RoundedBitmapDrawable extends Drawable {

    public final Bitmap bitmap;

    public final RectF viewBounds = new RectF();
    public final RectF drawRect = new RectF();

    public final Paint fillPaint;
    public final int bitmapWidth;
    public final int bitmapHeight;

    public final RectF bitmapRect = new RectF();

    /**
     * Target box inset by half the border width, so a stroke of borderWidth centered on its edge
     * reaches the target box's outer edge instead of spilling past it.
     */
    public final RectF borderRect = new RectF();
    public final Paint borderPaint;
    public final Matrix shaderMatrix = new Matrix();

    public Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
    public Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
    /**
     * Set when the matrix changes, so the next draw builds a fresh shader; it starts true so that
     * the first draw creates one.
     */
    public boolean shaderDirty = true;
    public BitmapShader shader;

    /**
     * These fields are read directly by updateShaderMatrix and draw; writing them triggers no
     * recalculation or redraw by itself.
     */
    public float cornerRadius = 0.0f;
    public boolean circle = false;
    public float borderWidth = 0f;
    public ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);

    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * The bitmap must be non-null, since its size is read at once; create offers a null-tolerant
     * path. The border paint gets the borderColor color for the current state (black if none
     * matches) and the initial zero width.
     */
    public RoundedBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        borderPaint.setColor(borderColor.getColorForState(getState(), 0xFF000000));
        borderPaint.setStrokeWidth(borderWidth);
    }

    public static RoundedBitmapDrawable create(Bitmap bitmap) {
        if (bitmap != null) {
            return new RoundedBitmapDrawable(bitmap);
        } else {
            return null;
        }
    }

    /**
     * Returns null for null, the same object if it is already rounded, and the same LayerDrawable
     * with each layer converted in place. Otherwise it returns a new RoundedBitmapDrawable,
     * falling back to the input drawable when no bitmap can be obtained.
     */
    public static Drawable toRounded(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof RoundedBitmapDrawable) {
            return drawable;
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;

            final int num = ld.getNumberOfLayers();
            for (int i = 0; i < num; i++) {
                Drawable d = ld.getDrawable(i);
                ld.setDrawableByLayerId(ld.getId(i), toRounded(d));
            }

            return ld;
        }

        Bitmap bm = null;
        if (drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Intrinsic sizes are -1 for drawables without one, so the floor of 2 gives such a
            // drawable a 2x2 bitmap.
            int width = Math.max(drawable.getIntrinsicWidth(), 2);
            int height = Math.max(drawable.getIntrinsicHeight(), 2);
            try {
                bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                bm = null;
            }
        }

        if (bm != null) {
            return new RoundedBitmapDrawable(bm);
        } else {
            return drawable;
        }
    }

    /**
     * Recomputes borderRect, drawRect and shaderMatrix from viewBounds, bitmap size, borderWidth
     * and scaleType, then marks the shader dirty. Here it runs from onBoundsChange, so values set
     * before the first layout are picked up then.
     */
    public final void updateShaderMatrix() {
        switch (scaleType) {
            // CENTER keeps the bitmap unscaled; its offset comes from TextHelper.lerpScaled over
            // the box and bitmap sizes at 0.5, truncated to whole pixels.
            case CENTER:
                borderRect.set(viewBounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);

                shaderMatrix.reset();
                shaderMatrix.setTranslate((int) TextHelper.lerpScaled(borderRect.width(), bitmapWidth, 0.5f, 0.5f),
                        (int) TextHelper.lerpScaled(borderRect.height(), bitmapHeight, 0.5f, 0.5f));
                break;

            case CENTER_CROP:
                borderRect.set(viewBounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);

                shaderMatrix.reset();

                float scale;
                float dx = 0;
                float dy = 0;

                // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled
                // to the box height and centered horizontally; otherwise it is scaled to the width
                // and centered vertically. For a 50x25 bitmap in a 100x100 box, 5000 > 2500, so
                // scale is 4 and dx is (100 - 200) * 0.5 = -50, cropping 50 px from each side.
                if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
                    scale = borderRect.height() / (float) bitmapHeight;
                    dx = (borderRect.width() - bitmapWidth * scale) * 0.5f;
                } else {
                    scale = borderRect.width() / (float) bitmapWidth;
                    dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
                }
                shaderMatrix.setScale(scale, scale);
                // Offsets are rounded to whole pixels, then shifted by half the borderWidth.
                shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth / 2, (int) (dy + 0.5f) + borderWidth / 2);
                break;

            case CENTER_INSIDE:
                shaderMatrix.reset();

                float sx;
                // A bitmap that already fits is not enlarged; otherwise the smaller ratio shrinks
                // it to fit both sides. For 400x200 in a 200x200 view, sx is 0.5, the image is
                // 200x100 and dy1 is (int) (50 + 0.5) = 50.
                if (bitmapWidth <= viewBounds.width() && bitmapHeight <= viewBounds.height()) {
                    sx = 1.0f;
                } else {
                    sx = Math.min(viewBounds.width() / (float) bitmapWidth,
                            viewBounds.height() / (float) bitmapHeight);
                }

                float dx1 = (int) ((viewBounds.width() - bitmapWidth * sx) * 0.5f + 0.5f);
                float dy1 = (int) ((viewBounds.height() - bitmapHeight * sx) * 0.5f + 0.5f);

                shaderMatrix.setScale(sx, sx);
                shaderMatrix.postTranslate(dx1, dy1);

                // The placed bitmap rectangle, inset for the border, becomes the fill area, and
                // the matrix is then rebuilt to stretch the bitmap exactly into it.
                borderRect.set(bitmapRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_CENTER:
                // Fits the bitmap with Matrix.ScaleToFit.CENTER only to find where it lands,
                // insets that box for the border, then maps the bitmap to fill the smaller box.
                // FIT_END and FIT_START follow the same steps with other alignments, and the
                // default case repeats this one.
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_END:
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.END);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_START:
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.START);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            case FIT_XY:
                borderRect.set(viewBounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.reset();
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;

            default:
                borderRect.set(bitmapRect);
                shaderMatrix.setRectToRect(bitmapRect, viewBounds, Matrix.ScaleToFit.CENTER);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(bitmapRect, borderRect, Matrix.ScaleToFit.FILL);
                break;
        }

        drawRect.set(borderRect);
        shaderDirty = true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        viewBounds.set(bounds);
        updateShaderMatrix();
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        // The local matrix is applied only when both tile modes clamp; with other tiling, the
        // bitmap is laid out in its own pixel coordinates.
        if (shaderDirty) {
            shader = new BitmapShader(bitmap, tileModeX, tileModeY);
            if (tileModeX == Shader.TileMode.CLAMP && tileModeY == Shader.TileMode.CLAMP) {
                shader.setLocalMatrix(shaderMatrix);
            }
            fillPaint.setShader(shader);
            shaderDirty = false;
        }

        // Fill and border use the same rectangle, so the stroke is centered on the fill's edge;
        // the stroke is drawn only for a positive borderWidth.
        if (circle) {
            if (borderWidth > 0f) {
                canvas.drawOval(drawRect, fillPaint);

                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawOval(drawRect, fillPaint);
            }
        } else {
            if (borderWidth > 0f) {
                canvas.drawRoundRect(drawRect, Math.max(cornerRadius, 0), Math.max(cornerRadius, 0), fillPaint);

                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            } else {
                canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, fillPaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha, color filter, dither and bitmap filtering apply to the fill paint only; the border
     * paint is left unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        fillPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        fillPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        // Stateful only when the border color list is, since the border color is the only part
        // that depends on state.
        return borderColor.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Returns true, asking for a redraw, only when the state gives a new border color;
        // unmatched states fall back to 0.
        int newColor = borderColor.getColorForState(state, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);
            return true;
        } else {
            return super.onStateChange(state);
        }
    }



}
