/*
 * A LinearLayout that acts as a nested-scroll parent and slides itself upward, by up to the height
 * of its first child, before a vertically scrolling descendant gets to scroll. Pre-scroll events
 * shift the whole layout with offsetTopAndBottom and report the used part as consumed. When the
 * nested scroll stops or a qualifying fling arrives, snapToEdge animates the layout to fully shown
 * (top 0) or fully hidden (top -slideRange). savedOffset keeps the current top so later measure
 * and layout passes reapply the shift, and the listener hears when the top lands on either edge.
 */
package welrerio.smartapp.device.add.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChooseDeviceNestedParent extends LinearLayout {
    /**
     * Set once from the first child's height on first layout; the layout's top is kept between 0
     * and -slideRange.
     */
    public int slideRange;
    public View contentView;
    /**
     * Last top after an offset; a nonzero value makes onMeasure and onLayout restore the shift
     * after the normal pass.
     */
    public int savedOffset = 0;
    public ValueAnimator slideAnimator;
    /**
     * Lets snapToEdge run once per gesture: it is set when a snap starts and cleared by every
     * pre-scroll and pre-fling, so a stop that follows a fling-triggered snap does nothing.
     */
    public boolean animationAllowed = false;
    /**
     * Cleared on each ACTION_DOWN and set when a pre-scroll moves the layout up, so a later
     * downward drag in the same gesture can pull the layout back even if the target could still
     * scroll up.
     */
    public boolean userDragged = false;
    public OnHideOrShowListener visibilityListener;

    public ChooseDeviceNestedParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnHideOrShowListener {
        public void onVisibilityChanged(boolean scanListHidden);
    }

    public final void snapToEdge() {
        if (!animationAllowed) {
            animationAllowed = true;
        } else {
            return;
        }
        int start = getTop();
        if (Math.abs(start) != slideRange) {
            int mid = slideRange / 3;
            // targetTop is a relative distance, not an absolute top. With slideRange 300 the
            // midpoint is 100: a top of -150 gives 150 > 100, so the target is -300+150 = -150 and
            // the layout slides up to hide; a top of -60 gives 60, so it slides down to 0.
            int targetTop = -start > mid ? -slideRange - start : -start;
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
            slideAnimator = new ValueAnimator();
            slideAnimator.setIntValues(0, targetTop);
            slideAnimator.setInterpolator(new DecelerateInterpolator());
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Sentinel for the first frame: that frame applies the whole animated value, and
                // later frames apply only the change, so all the offsets together add up to
                // targetTop.
                int lastValue = Integer.MIN_VALUE;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    int offset =
                            (lastValue == Integer.MIN_VALUE) ? value : value - lastValue;
                    lastValue = value;
                    offsetTopAndBottom(offset);
                }
            });
            slideAnimator.start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            userDragged = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        super.offsetTopAndBottom(offset);
        // Record the new top and request layout so onMeasure and onLayout can reapply it.
        savedOffset = getTop();
        requestLayout();
        // Fires on every offset that lands exactly on an edge, so the same value can be reported
        // more than once.
        if(visibilityListener != null){
            //判断是否隐藏
            if(getTop() == 0){
                visibilityListener.onVisibilityChanged(false);
            }else if(getTop() == -this.slideRange){
                visibilityListener.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            contentView = getChildAt(0);
            slideRange = contentView.getHeight();
        }
        // super.onLayout has put the top back at t. Offsetting by savedOffset - t returns it to
        // the saved top: for example, saved -120 and t 0 gives -120.
        if (savedOffset != 0) {
            //如果之前已经滚动过，恢复
            int newOffset = savedOffset - t;
            offsetTopAndBottom(newOffset);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // savedOffset is negative here, so the AT_MOST limit grows by the hidden amount: for
        // example, a measured 1000 and an offset of -300 give a bound of 1300, letting content
        // fill the space that was uncovered.
        if (savedOffset != 0) {
            int measuredHeight = getMeasuredHeight();
            int exactlyHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight - savedOffset, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, exactlyHeightSpec);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // A positive velocity with the layout not fully hidden, or a negative one with the layout
        // partly hidden and the target at its top, consumes the fling and snaps instead.
        // animationAllowed is cleared first so the snap runs even if an earlier one ran.
        boolean slowDownIfFlingDown = velocityY > 0 && -getTop() < slideRange;
        boolean slowDownIfFlingUp = velocityY < 0 && -getTop() > 0 && !target.canScrollVertically(-1);
        if (slowDownIfFlingDown || slowDownIfFlingUp) {
            animationAllowed = false;
            snapToEdge();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        boolean contentExpanded = dy > 0 && -getTop() < slideRange;
        boolean contentShrinking = dy < 0 && -getTop() > 0 && !target.canScrollVertically(-1);
        boolean contentShrinkingUserPulled = dy < 0 && -getTop() > 0 && -getTop() < slideRange && userDragged;
        animationAllowed = false;
        if (contentExpanded || contentShrinking || contentShrinkingUserPulled) {
            if (contentExpanded) {
                userDragged = true;
            }
            int remain = slideRange + getTop();
            // The delta is clamped to the distance left in each direction. With slideRange 300 and
            // top -250, dy 80 gives remain 50, so the layout moves up 50 and the target still gets
            // 30. With top -50 and dy -80, the delta is -50, which fully shows the layout.
            int delta = dy > 0 ? Math.min(dy, remain) : -Math.min(-getTop(), -dy);
            offsetTopAndBottom(-delta);
            consumed[1] = delta;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, and only after the first layout has captured
        // contentView.
        return nestedScrollAxes == SCROLL_AXIS_VERTICAL && contentView != null;
    }

    @Override
    public void onStopNestedScroll(@NonNull View child) {
        // Ends every nested scroll at an edge, unless a fling already started a snap.
        snapToEdge();
    }

    public void setScanViewHindOrShowListener(OnHideOrShowListener listener){
        this.visibilityListener = listener;
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_NONE;
    }

    /**
     * Leftover scroll distance after the target scrolls is ignored.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {

    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }
}
