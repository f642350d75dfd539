package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.home.viewmodel.DeviceGroupFilterViewModel;

import com.google.android.material.button.MaterialButton;

/**
 * Base for an action button bound from a filter view model.
 */
abstract public class ActionButtonBinding extends ViewDataBinding {
    @Bindable
    public DeviceGroupFilterViewModel actionModel;

    /**
     * The button is accepted but not kept as a field.
     */
    public ActionButtonBinding(final Object o, final View view, final int n, final MaterialButton materialButton) {
        super(o, view, n);
    }

    abstract public void setActionModel(@Nullable final DeviceGroupFilterViewModel p0);
}
