/*
 * Holds the views of one row in the batch-add device list and the DeviceIdentity bound to that
 * row. Callers create it through inflate, which builds the batch_add_device_item layout with the
 * app-wide default binding component. They then hand a DeviceIdentity to setItem, which a concrete
 * subclass implements to fill the row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.activation.model.DeviceIdentity;

import welrerio.smartapp.R;

public abstract class BatchAddDeviceItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView iconView;

    /**
     * Bindable item for this row; null until a value is assigned to it.
     */
    @Bindable
    public DeviceIdentity mItem;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final CheckBox selectCheckBox;
    @NonNull
    public final ImageView statusIcon;

    public BatchAddDeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, ImageView iconImageView, TextView nameTextView, ConstraintLayout containerLayout, ImageView statusImageView, View view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.selectCheckBox = checkBox;
        this.iconView = iconImageView;
        this.nameText = nameTextView;
        this.container = containerLayout;
        this.statusIcon = statusImageView;
    }

    @NonNull
    public static BatchAddDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (BatchAddDeviceItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.batch_add_device_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(@Nullable DeviceIdentity deviceIdentity);
}
