/*
 * Declares the binding contract for a layout holding one MaterialButton, with a
 * DeviceGroupFilterViewModel as its bindable variable that a concrete subclass applies through
 * setActionModel.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.home.viewmodel.DeviceGroupFilterViewModel;

import com.google.android.material.button.MaterialButton;

abstract public class ActionButtonBinding extends ViewDataBinding {
    /**
     * Holds the model last passed to setActionModel; assigning the field directly starts no
     * rebind.
     */
    @Bindable
    public DeviceGroupFilterViewModel actionModel;

    public ActionButtonBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final MaterialButton materialButton) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    abstract public void setActionModel(@Nullable final DeviceGroupFilterViewModel filterViewModel);
}
