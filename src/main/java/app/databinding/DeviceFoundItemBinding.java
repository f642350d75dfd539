/*
 * Describes the binding for the device_found_item layout: typed references to a title, a subtitle,
 * a detail text and an icon, plus a DeviceGroup variable. The concrete subclass pushes that
 * variable into the views when setDeviceItem is called. inflate is the entry point, and the
 * subclass instance it returns does the actual binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.activation.model.DeviceGroup;
import welrerio.smartapp.R;

abstract public class DeviceFoundItemBinding extends ViewDataBinding {
    /**
     * Holds the group last passed to setDeviceItem; it may be null.
     */
    @Bindable
    public DeviceGroup deviceItem;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView detailText;

    public DeviceFoundItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final TextView titleText, final TextView subtitleText, final ImageView icon, final TextView detailText, final View view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.icon = icon;
        this.detailText = detailText;
    }

    @NonNull
    public static DeviceFoundItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.device_found_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    abstract public void setDeviceItem(@Nullable final DeviceGroup deviceGroup);
}
