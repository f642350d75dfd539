/*
 * An animation that grows a view's layout height from zero towards a given height, then switches
 * the view to wrap its content at the end.
 */
package app.data;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

// 动画效果（逐渐扩大 自设定到完整 高度激活效果根据 时间换算比例）
public final class ExpandAnimation extends Animation {
    public final View view;
    public final int height;

    public ExpandAnimation(View view, int h) {
        super();
        this.view = view;
        this.height = h;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Height 200 at time 0.4 gives 80; at time 1.0 it becomes WRAP_CONTENT, not 200. The
        // visibility is left unchanged.
        view.getLayoutParams().height = (interpolatedTime == 1.0F)
                ? LinearLayout.LayoutParams.WRAP_CONTENT : (int) (height * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
