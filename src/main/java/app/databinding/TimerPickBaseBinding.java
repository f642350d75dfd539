/*
 * Abstract base, extended by AlarmRepeatBinding, that takes six mapped views and keeps the
 * ZenngeTimerPick as timePick. AlarmRepeatBinding supplies the picker from slot 6 of its bindings
 * array.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.base.ui.ZenngeTimerPick;

public abstract class TimerPickBaseBinding extends ViewDataBinding {
    @NonNull
    public final ZenngeTimerPick timePick;



    public TimerPickBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nextButton
        , RelativeLayout rlAddAlarmRepeat
        , ZenngeTimerPick timePick
        , Toolbar toolbar
        , TextView tvAddAlarmRepeatSetting
        , TextView tvRepeatTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timePick = timePick;
    }
}
