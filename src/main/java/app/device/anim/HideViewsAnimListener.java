/*
 * Hides a device-list binding's top group, bottom group and divider when an animation ends, using
 * GONE so they stop taking layout space.
 */
package app.device.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.databinding.DeviceListBinding;

public final class HideViewsAnimListener extends AnimatorListenerAdapter {

    public final DeviceListBinding target;

    public HideViewsAnimListener(DeviceListBinding target) {
        super();
        this.target = target;
    }

    /**
     * Hidden whether or not the animation ran reversed.
     */
    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        target.bottomGroup.setVisibility(View.GONE);
        target.topGroup.setVisibility(View.GONE);
        target.divider.setVisibility(View.GONE);
    }
}
