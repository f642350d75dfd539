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

/**
 * Base for a found device item bound from a DeviceGroup.
 */
abstract public class DeviceFoundItemBinding extends ViewDataBinding {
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

    /**
     * The last view argument is accepted but not kept.
     */
    public DeviceFoundItemBinding(final Object o, final View view, final int n, final TextView titleText, final TextView subtitleText, final ImageView icon, final TextView detailText, final View view2) {
        super(o, view, n);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.icon = icon;
        this.detailText = detailText;
    }

    @NonNull
    public static DeviceFoundItemBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Uses the default binding component set on DataBindingUtil.
        return inflateInternal(layoutInflater, R.layout.device_found_item, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Implementations store the item and request a rebind.
     */
    abstract public void setDeviceItem(@Nullable final DeviceGroup p0);
}
