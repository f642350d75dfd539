/*
 * An animation that shrinks a view's layout height from a starting height towards zero over its
 * run, then hides the view at the end.
 */
package app.data;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

//  动画效果（逐渐收起 高度根据时间换算比例减小 结束时隐藏）
public final class CollapseAnimation extends Animation {
    public final View view;
    public final int height;

    public CollapseAnimation(View view, int height) {
        super();
        this.view = view;
        this.height = height;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // At the end the view is set to GONE instead of getting height 0; the layout height keeps
        // its last value.
        if (interpolatedTime == 1.0F) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The shrunk part is truncated before it is subtracted: height 101 at time 0.5 gives
            // 101 - 50 = 51.
            layoutParams.height = height - (int) (height * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
