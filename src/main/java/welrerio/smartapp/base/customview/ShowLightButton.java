/*
 * Draws a round button made of a faint full circle, a coloured arc whose length follows
 * brightness, and an icon in the middle third tinted with color. setBrightness and setColor store
 * their value and invalidate, so onDraw reruns with it. Clearing progressVisible hides the arc and
 * tints the icon with the faint circle colour instead.
 */
package welrerio.smartapp.base.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import welrerio.smartapp.R;

/**
 * 环形亮度按钮：外圈显示亮度进度，中间显示图标
 */
public class ShowLightButton extends View {
    //grey状态值用progressVisable为false来代表
    public Bitmap icon;
    /**
     * ringPaint is shared by the circle and the arc, so onDraw resets its colour before each of
     * them.
     */
    public Paint ringPaint, iconPaint;
    public int color;
    /**
     * Read as a percentage, where 100 gives a full ring.
     */
    public int brightness;
    public boolean progressVisible=true;

    public ShowLightButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint = new Paint();
        iconPaint = new Paint();
        Resources resources = context.getResources();
        // The icon is decoded once here and rescaled on every draw.
        icon = BitmapFactory.decodeResource(resources, R.drawable.open);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //拿到原点坐标
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        //画背景
        ringPaint.setColor(getResources().getColor(R.color.LineTranslucentColor));
        ringPaint.setStrokeWidth(7);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        //画圆
        canvas.drawCircle(x, y, getWidth() / 2 - 10, ringPaint);
        //画圆弧progress
        if (progressVisible) {
            ringPaint.setColor(color);
            // The arc's box is inset 10 px, like the circle's radius, so on a square view the arc
            // and circle coincide. Drawing starts at 90 degrees, the bottom of the circle, and
            // sweeps clockwise by brightness/100*360 degrees, so a brightness of 25 gives a
            // quarter ring.
            RectF rectF = new RectF(10, 10, getWidth() - 10, getHeight() - 10);
            canvas.drawArc(rectF
                    , 90,
                    (float) brightness / 100 * 360,
                    false, ringPaint);
            //画进度条
        }
        //画icon
        iconPaint.setColorFilter(new PorterDuffColorFilter(
                progressVisible ? color :
                        getResources().getColor(R.color.LineTranslucentColor)
                , PorterDuff.Mode.SRC_IN));
        // Views under 3 px wide or high skip the icon, whose third-size copy would be smaller than
        // a pixel.
        if (getWidth() < 3 || getHeight() < 3) {
            return;
        }
        int width = icon.getWidth();
        int height = icon.getHeight();
        //计算缩放比例
        float scaleWidth = (float) getWidth() / (3 * (float) width);
        float scaleHeight = (float) getHeight() /(3* (float) height);
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Each draw scales the original icon to a third of the view. With a 300 px view, a 96 px
        // icon becomes 100 px.
        Bitmap scaledIcon = Bitmap.createBitmap(icon, 0, 0, width, height, matrix, true);
        //绘制图标
        canvas.drawBitmap(scaledIcon, getWidth() / 3, getHeight() / 3, iconPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * @param brightness 进度百分比值.
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
        invalidate();
    }

    /**
     * @param color 圆弧与图标颜色
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
