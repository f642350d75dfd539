/*
 * Declares the three row views and two bindable variables for the item_assist_setting layout,
 * leaving both setters to a concrete binding subclass. A caller gets an instance from inflate and
 * then supplies a DeviceAssistItem and an AccessibilityViewModel through the two setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;

abstract public class AssistSettingBinding extends ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final android.widget.Switch settingSwitch;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView summaryText;
    // variables
    @androidx.databinding.Bindable
    public app.device.info.model.DeviceAssistItem mSettingModel;
    @androidx.databinding.Bindable
    public app.accessibility.AccessibilityViewModel mAssistModel;

    /**
     * Subclasses pass the three views in this order. The count is the number of observable fields
     * the subclass watches, and it goes straight to ViewDataBinding.
     */
    public AssistSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Switch settingSwitch
        , android.widget.TextView titleText
        , android.widget.TextView summaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.settingSwitch = settingSwitch;
        this.titleText = titleText;
        this.summaryText = summaryText;
    }
    public abstract void setSettingModel(@androidx.annotation.Nullable app.device.info.model.DeviceAssistItem SettingModel);
    public abstract void setAssistModel(@androidx.annotation.Nullable app.accessibility.AccessibilityViewModel AssistModel);

    @androidx.annotation.NonNull
    public static AssistSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates item_assist_setting with the default binding component. The
        // cast assumes that data binding returns the binding class generated for that layout.
        return (AssistSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_assist_setting, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

}
