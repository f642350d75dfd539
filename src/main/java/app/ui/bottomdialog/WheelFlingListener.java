/*
 * Turns fling gestures into wheel motion. Each fling passes only the vertical velocity to
 * WheelView.fling, and returning true reports the gesture as consumed.
 */
package app.ui.bottomdialog;

import android.view.GestureDetector;
import android.view.MotionEvent;

import welrerio.smartapp.base.ui.WheelView;

public class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WheelView.fling(wheelView, velocityY);
        return true;
    }

}
