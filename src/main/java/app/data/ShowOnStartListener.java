/*
 * An animator listener that sets its view's alpha to zero and makes the view visible as the
 * animation starts, so a fade-in begins from transparent.
 */
package app.data;

import android.animation.Animator;
import android.view.View;

import android.animation.AnimatorListenerAdapter;

public final class ShowOnStartListener extends AnimatorListenerAdapter {
    public final View view;

    public ShowOnStartListener(View view) {
        super();
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.setAlpha(0.0F);
        view.setVisibility(View.VISIBLE);
    }
}
