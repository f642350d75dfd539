/*
 * Abstract binding base for a device row, holding an icon, three text views and the bindable
 * CommonViewModel that subclasses bind from.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.device.common.CommonViewModel;

public abstract class DeviceItemBinding3 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView tertiaryText;
    @Bindable
    public CommonViewModel viewModel;

    /**
     * The button, check box and constraint layout arguments are not kept. Only the icon and the
     * primary, secondary and tertiary texts become fields, and they are passed in that order after
     * those three views.
     */
    public DeviceItemBinding3(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton materialButton, CheckBox checkBox, ConstraintLayout constraintLayout, ImageView iconView, TextView primaryTextView, TextView secondaryTextView, TextView tertiaryTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = iconView;
        this.primaryText = primaryTextView;
        this.secondaryText = secondaryTextView;
        this.tertiaryText = tertiaryTextView;
    }
}
