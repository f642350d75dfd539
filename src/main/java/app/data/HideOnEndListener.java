/*
 * An animator listener that hides its view and zeroes its alpha when the animation ends, the
 * reverse of ShowOnStartListener.
 */
package app.data;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

public final class HideOnEndListener extends AnimatorListenerAdapter {
    public final View view;

    public HideOnEndListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.GONE);
        view.setAlpha(0.0F);
    }
}
