/*
 * Gives typed access to one row of a device-binding list: the row's icon, title, signal and status
 * views, plus a bindable item. The static inflate builds the row from the bath_bind_device_item
 * layout, and callers then pass a BathBindBleItem to setItem.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.data.BathBindBleItem;

public abstract class BathBindItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView signalIcon;
    @NonNull
    public final ImageView statusIcon;
    @Bindable
    public BathBindBleItem item;

    public BathBindItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , TextView titleText
        , ConstraintLayout rootLayout
        , ImageView signalIcon
        , ImageView statusIcon
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.signalIcon = signalIcon;
        this.statusIcon = statusIcon;
    }

    /**
     * Accepts null, per its annotation.
     */
    public abstract void setItem(@Nullable BathBindBleItem item);

    @NonNull
    public static BathBindItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (BathBindItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bath_bind_device_item, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
