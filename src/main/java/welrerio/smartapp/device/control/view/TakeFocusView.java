/*
 * Draws a centred rectangular frame with a red border over a semi-transparent dark mask, and lets
 * a two-finger pinch resize it. Each measure pass sets the frame width to half the measured width
 * and derives the height from drawRatio. It then reports the pixel size to the listener with canUp
 * false; setDrawRatio starts such a pass. Touch handling counts fingers and scales both sides by
 * the change in finger distance while two or more are down, then reports the size with canUp true
 * when the last finger lifts. The getters express the frame as fractions of the view size.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class TakeFocusView extends View {

    /**
     * Called without a null check from onMeasure and on ACTION_UP, so it must be set before the
     * view is first measured.
     */
    public OnChangedRatioListener changedRatioListener;

    public void setOnChangedRatioListener(OnChangedRatioListener changedRatioListener) {
        this.changedRatioListener = changedRatioListener;
    }

    public interface OnChangedRatioListener {
        /**
         * Sizes are in pixels; canUp is false when called from a measure pass and true when a
         * touch gesture ends.
         */
        void onFocusAreaChanged(int focusWidth, int focusHeight, boolean canUp);
    }

    public Paint maskPaint;
    public int focusWidth;
    public int focusHeight;

    public Paint borderPaint;

    /**
     * Number of fingers currently down, updated by ACTION_DOWN, ACTION_POINTER_DOWN and
     * ACTION_POINTER_UP; scaling runs only while it is at least 2.
     */
    public int pointerCount = 0;
    /**
     * Finger distance at which the frame was last scaled; each move is compared against it.
     */
    public float pinchDistance;
    public Ratio drawRatio;

    public TakeFocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0,0);
        //初始化绘制边框的画笔
        borderPaint = new Paint();
        borderPaint.setColor(Color.argb(255,255,0,0));
        borderPaint.setStrokeWidth(5);
        //初始化绘制背景的画笔，就是取景框外的█
        maskPaint = new Paint();
        // Alpha 200 of 255 leaves the area outside the frame dimmed but still visible.
        maskPaint.setColor(Color.argb(200,0,0,0));

        drawRatio = Ratio.RATIO_16_9;
    }

    //计算两指之间的距离
    public final float getPointerDistance(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so it is only called for events carrying two or more
        // pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getFocusHeight() {

        // Fraction of the view height, e.g. 960 of 1920 gives 0.5; while the view height is still
        // 0 the float division gives Infinity or NaN.
        return 1.0f * focusHeight / getHeight();
    }

    public float getFocusWidth() {

        return 1.0f * focusWidth / getWidth();
    }

    public float getStartX() {
        // Returns the left edge of the centred frame as a fraction of the width, using the view
        // width. For example, width 1000 and focus 500 give 500 / 2000 = 0.25.
        return 1.0f * (getWidth() - focusWidth) / (getWidth() * 2);
    }

    public float getStartY() {
        return 1.0f * (getHeight() - focusHeight) / (getHeight() * 2);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The halving is integer division done before the float conversion, e.g. (1081 - 540) / 2
        // gives 270.
        float left = (getWidth() - focusWidth) / 2;
        float right = left + focusWidth;
        float top = (getHeight() - focusHeight) / 2;
        float bottom = top + focusHeight;


        //绘制取景框四条边
        canvas.drawLine(left,top,left, bottom, borderPaint);
        canvas.drawLine(right,top,right, bottom, borderPaint);
        canvas.drawLine(left,top,right, top, borderPaint);
        canvas.drawLine(left,bottom,right, bottom, borderPaint);

        //绘制取景框外的背景，由上、下、左、右四部分组成
        canvas.drawRect(0, 0, getWidth(), top, maskPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, getWidth(), bottom, maskPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height divides before multiplying, which makes the frame taller than wide. A
        // measured width of 1080 gives a frame 540 wide and 540 / 9 * 16 = 960 tall for 16:9, 864
        // for 16:10, 675 for 5:4 and 720 for 4:3. A width of 1000 gives 500 / 9 * 16 = 880 rather
        // than 888. drawRatio must not be null, because a switch on a null enum throws.
        switch (drawRatio){

            case RATIO_16_9:
                focusWidth = (getMeasuredWidth() / 2);
                focusHeight = (focusWidth / 9) * 16;
                invalidate();
                break;
            case RATIO_16_10:
                focusWidth = (getMeasuredWidth() / 2);
                focusHeight = (focusWidth / 10) * 16;
                invalidate();
                break;
            case RATIO_5_4:
                focusWidth = (getMeasuredWidth() / 2);
                focusHeight = (focusWidth / 4) * 5;
                invalidate();
                break;
            case RATIO_4_3:
                focusWidth = (getMeasuredWidth() / 2);
                focusHeight = (focusWidth / 3) * 4;
                invalidate();
                break;
        }

        changedRatioListener.onFocusAreaChanged(focusWidth, focusHeight, false);
    }

    //按比例缩放可选取景框大小

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_MASK strips the pointer index bits, so a second or later finger matches
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //第一根手指按下事件
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                break;

            //第二根手指按下时间
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is reset each time a finger lands, so the first move after it does
                // not make the frame jump.
                pinchDistance = getPointerDistance(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果有两根手指在触屏幕，说明正在缩放
                if (pointerCount >= 2) {
                    //通过滑动距离与之前滑动距离判断缩放变化量
                    float delta = getPointerDistance(event);

                    //向外扩大，增加取景框
                    if (delta > pinchDistance + 1) {
                        // Distance changes are only acted on beyond a 1-pixel dead band. Growth is
                        // allowed while both sides are more than 100 pixels under the view size,
                        // and this is tested before scaling. Example: a 500 x 800 frame with the
                        // distance going from 200 to 220 scales by 1.1 to 550 x 880.
                        if (focusWidth < getWidth() - 100 && focusHeight < getHeight() - 100) {
                            focusWidth = (int) (focusWidth * delta / pinchDistance);
                            focusHeight = (int) (focusHeight * delta / pinchDistance);
                        }
                        // Updated even when the limit blocked scaling, so a blocked step is not
                        // applied later.
                        pinchDistance = delta;
                    }

                    //向内收缩，缩小取景框
                    if (delta < pinchDistance - 1) {
                        // Shrinking stops once either side is at or below a quarter of the view's
                        // size in that direction.
                        if (focusWidth > getWidth() / 4.0f && focusHeight > getHeight() / 4.0f) {
                            focusWidth = (int) (focusWidth * delta / pinchDistance);
                            focusHeight = (int) (focusHeight * delta / pinchDistance);
                        }
                        pinchDistance = delta;
                    }
                    //绘制界面，以更新取景框大小
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                // Sent once all fingers are up, with the final pixel size.
                changedRatioListener.onFocusAreaChanged(focusWidth, focusHeight, true);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    public void setFocusWidth(int focusW) {
        // Does not redraw or notify, and the next measure pass replaces the value.
        focusWidth = focusW;
    }

    public void setFocusHeight(int focusH){
        focusHeight = focusH;
    }

    public void setDrawRatio(Ratio ratio) {
        drawRatio = ratio;
        // requestLayout leads to a new measure pass, which recomputes the frame and notifies the
        // listener.
        requestLayout();
    }

    public enum Ratio {
        RATIO_16_9,
        RATIO_16_10,
        RATIO_5_4,
        RATIO_4_3;

        /**
         * Matches the exact, case-sensitive constant name such as "RATIO_4_3". Returns null if
         * nothing matches and throws if name is null.
         */
        public static Ratio getRatio(String name) {
            for (Ratio r : Ratio.values()) {
                if (name.equals(r.name())) {
                    return r;
                }
            }
            return null;
        }
    }
}
