package app.main.feature.control;

import android.view.View;
import android.view.ViewTreeObserver;

import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * Follows the scrolling of the control screen's tab strip: a jump of more than 20 px since the
 * scroll began hides both arrows, and message 5 is re-armed 100 ms ahead on every event, so the
 * arrows come back only once the strip has settled.
 */
public class TabScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final DeviceControlMainActivity activity;

    public TabScrollListener(DeviceControlMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        int scrollX = activity.binding.tabLayout.getScrollX();
        // scrollThreshold is -1 after each settle, so the first event records the starting offset.
        if (activity.scrollThreshold < 0) {
            activity.scrollThreshold = scrollX;
        } else if (Math.abs(scrollX - activity.scrollThreshold) > 20) {
            activity.binding.scrollRightIndicator.setVisibility(View.GONE);
            activity.binding.scrollLeftIndicator.setVisibility(View.GONE);
        }
        activity.scrollHandler.removeMessages(5);
        activity.scrollHandler.sendEmptyMessageDelayed(5, 100);
    }
}
