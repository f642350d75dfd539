/*
 * Makes a device-list binding's top group, bottom group and divider visible as an animation
 * starts, so they are shown while it runs.
 */
package app.device.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.databinding.DeviceListBinding;

public final class ShowViewsAnimListener extends AnimatorListenerAdapter {

    public final DeviceListBinding target;

    public ShowViewsAnimListener(DeviceListBinding target) {
        super();
        this.target = target;
    }

    /**
     * Shown whether or not the animation runs reversed.
     */
    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        target.bottomGroup.setVisibility(View.VISIBLE);
        target.topGroup.setVisibility(View.VISIBLE);
        target.divider.setVisibility(View.VISIBLE);
    }
}
