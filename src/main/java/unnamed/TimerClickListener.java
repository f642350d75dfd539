/*
 * Handles three buttons of a TimerListActivity: kind 0 goes back, kind 1 opens the timer editor,
 * and kind 2 asks for a device time refresh. Before opening the editor, kind 1 picks the device
 * whose timer limit applies, which is either the single device or the lowest-version member of a
 * group. It stops with a toast when no device is found, or with a message when the limit is
 * already reached. Kinds 1 and 2 need the activity's viewModel to be set and throw an
 * uninitialized property exception otherwise.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.data.AppUtils;
import welrerio.smartapp.R;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.device.control.TimerListActivity;
import welrerio.smartapp.device.control.viewmodels.TimerListViewModel;
import welrerio.smartapp.device.control.viewmodels.TimerListViewModelLaunchesKt;

public final class TimerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public TimerClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BaseDevice baseDevice;
        if (this.kind != 0) {
            if (this.kind != 1) {
                if (this.kind == 2) {
                    TimerListViewModel viewModel = ((TimerListActivity) this.owner).viewModel;
                    if (viewModel != null) {
                        // Launched in the view model's scope.
                        TimerListViewModelLaunchesKt.refreshDeviceTime(viewModel);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                throw null;
            }
            TimerListViewModel viewModel = ((TimerListActivity) this.owner).viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            if (viewModel.getTarget() == CommandTarget.Group) {
                // For a group, use the member device with the lowest version
                Iterator<BaseDevice> it = viewModel.getDataLayer().getGroupDevices(viewModel.getDeviceId()).iterator();
                if (!it.hasNext()) {
                    // An empty group gives no device, which leads to the operate_failed toast
                    // below.
                    baseDevice = null;
                } else {
                    BaseDevice lowest = it.next();
                    if (it.hasNext()) {
                        int lowestVersion = lowest.getVersion();
                        do {
                            BaseDevice other = it.next();
                            int otherVersion = other.getVersion();
                            if (lowestVersion > otherVersion) {
                                lowest = other;
                                lowestVersion = otherVersion;
                            }
                        } while (it.hasNext());
                    }
                    baseDevice = lowest;
                }
            } else {
                baseDevice = viewModel.getDataLayer().getDevice(viewModel.getDeviceId());
            }
            if (baseDevice == null) {
                AppUtils.showToastResource(R.string.operate_failed);
                return;
            }
            // The timers list must already be loaded; a null value fails checkNotNull.
            List list = (List) viewModel.getTimers().getValue();
            Intrinsics.checkNotNull(list);
            // The limit is inclusive: with a maximum of 10 and 10 timers listed, the editor stays
            // closed and the message shows 10.
            if (list.size() >= baseDevice.getMaxTimerList()) {
                String message = viewModel.getAppContext().getString(R.string.str_time_list_outsize, Integer.valueOf(baseDevice.getMaxTimerList()));
                Intrinsics.checkNotNullExpressionValue(message, "appContext.getString(R.s\u2026device.getMaxTimerList())");
                AppUtils.showMessage(message);
                return;
            }
            // Passing null opens the editor with no existing timer given.
            viewModel.openTimerEditor(null);
            return;
        }
        ((TimerListActivity) this.owner).onBackPressed();
    }
}
