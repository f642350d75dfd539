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

/**
 * Click handler for TimerListActivity. Kind 0 shows the popup menu, kind 1 tries to add a timer,
 * and kind 2 refreshes the device time through the view model.
 */
public final class TimerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public TimerClickListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(View view) {
        BaseDevice baseDevice;
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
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
            TimerListViewModel viewModel2 = ((TimerListActivity) this.owner).viewModel;
            if (viewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            if (viewModel2.getTarget() == CommandTarget.Group) {
                // For a group, use the member device with the lowest version
                Iterator<BaseDevice> it = viewModel2.getDataLayer().getGroupDevices(viewModel2.getDeviceId()).iterator();
                // An empty group leaves baseDevice null, which ends in the operate_failed toast
                // below.
                if (!it.hasNext()) {
                    baseDevice = null;
                } else {
                    BaseDevice next = it.next();
                    if (it.hasNext()) {
                        int version = next.getVersion();
                        do {
                            BaseDevice next2 = it.next();
                            int version2 = next2.getVersion();
                            // Strict greater-than keeps the earlier device on ties. For example,
                            // versions 3, 2, 2 pick the second device.
                            if (version > version2) {
                                next = next2;
                                version = version2;
                            }
                        } while (it.hasNext());
                    }
                    baseDevice = next;
                }
            } else {
                baseDevice = viewModel2.getDataLayer().getDevice(viewModel2.getDeviceId());
            }
            if (baseDevice == null) {
                AppUtils.showToastResource(R.string.operate_failed);
                return;
            }
            List list = (List) viewModel2.getTimers().getValue();
            Intrinsics.checkNotNull(list);
            // The limit is inclusive. For example, with a maximum of 6 and 6 timers already
            // listed, the message is shown and the editor stays closed.
            if (list.size() >= baseDevice.getMaxTimerList()) {
                String string = viewModel2.getAppContext().getString(R.string.str_time_list_outsize, Integer.valueOf(baseDevice.getMaxTimerList()));
                Intrinsics.checkNotNullExpressionValue(string, "appContext.getString(R.s\u2026device.getMaxTimerList())");
                AppUtils.showMessage(string);
                return;
            }
            viewModel2.openTimerEditor(null);
            return;
        }
        ((TimerListActivity) this.owner).onBackPressed();
    }
}
