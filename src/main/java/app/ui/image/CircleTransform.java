/*
 * A Glide bitmap transformation that crops an image to its centred square, draws it as a circle
 * and strokes a coloured border inside the edge. The border width and colour set in the
 * constructor feed the drawing, equals, hashCode and the disk cache key, so two instances with the
 * same settings share cached results.
 */
package app.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * @Description: 圆形 相关
 */
public class CircleTransform extends BitmapTransformation {
    /**
     * 边框宽度
     */
    public float strokeWidth;
    /**
     * 边框画笔
     */
    public Paint borderPaint;
    /**
     * The class name, mixed into the hash and the disk cache key.
     */
    public final String className = CircleTransform.class.getName();

    /**
     * perform圆形转换
     * @param width 边框宽度
     * @param color 边框颜色
     */
    public CircleTransform(float width, int color) {
        strokeWidth = width;
        borderPaint = new Paint();
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(width);
        borderPaint.setDither(true);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter dimension and outWidth and outHeight are not used; a 400x300
        // image gives side 300 and a crop starting at x 50, y 0.
        int width = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // 居中裁剪正方形
        Bitmap resBmp = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - width) / 2, (toTransform.getHeight() - width) / 2, width, width);

        // A pooled bitmap of the square size is reused when available.
        Bitmap result = pool.get(width, width, Bitmap.Config.ARGB_8888);//从池中获取图片
        if (null == result) {//bitmap is null, just create a new bitmap.
            result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // 绘制图片
        paint.setShader(new BitmapShader(resBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The clamped shader fills a circle of radius half the side with the square crop.
        canvas.drawCircle(width / 2f, width / 2f, width / 2f, paint);

        // 绘制圆形边框
        canvas.drawCircle(width / 2f, width / 2f, width / 2f - strokeWidth/2,borderPaint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when border width and colour match, so Glide's memory
        // cache keeps differently styled circles apart.
        if (o instanceof CircleTransform) {
            CircleTransform other = (CircleTransform) o;
            return Float.compare(strokeWidth, other.strokeWidth) == 0
                    && borderPaint.getColor() == other.borderPaint.getColor();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Based on the class name and the border settings, matching equals.
        return 31 * (31 * className.hashCode() + Float.floatToIntBits(strokeWidth)) + borderPaint.getColor();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same two settings as equals, so cached files differ by border style.
        messageDigest.update((className + strokeWidth + borderPaint.getColor()).getBytes(Key.CHARSET));
    }
}
