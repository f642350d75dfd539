/*
 * Gives typed access to a device manager list row: an icon, an arrow icon and a name view, plus
 * two bindable values, a DeviceManagerViewModel and a DeviceManagerItem, each with an abstract
 * setter. The static inflate builds the row from the item_device_manager layout.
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
import androidx.databinding.ViewDataBinding;

import app.home.model.DeviceManagerItem;
import app.home.viewmodel.DeviceManagerViewModel;
import welrerio.smartapp.R;

public abstract class ItemDeviceManagerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final TextView nameText;
    @Bindable
    public DeviceManagerViewModel deviceInfo;
    @Bindable
    public DeviceManagerItem groupInfo;

    /**
     * The views arrive in layout order after the three ViewDataBinding arguments and are stored in
     * final fields.
     */
    public ItemDeviceManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , ImageView arrowIconView
        , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        // The constructor parameter arrowIconView becomes the arrowIcon field.
        this.arrowIcon = arrowIconView;
        this.nameText = nameText;
    }

    public abstract void setDeviceInfo(@Nullable DeviceManagerViewModel deviceInfo);

    public abstract void setGroupInfo(@Nullable DeviceManagerItem groupInfo);

    @NonNull
    public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (ItemDeviceManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_device_manager, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
