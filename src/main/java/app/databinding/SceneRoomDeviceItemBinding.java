/*
 * Abstract binding for a room device or group row in scene editing. It holds an icon, a name label
 * and a status label, plus the bindable item that a concrete subclass displays through setItem.
 * inflate expands item_secene_room_device with the default binding component and casts the result
 * to this type.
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

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.data.RoomDeviceAndGroupItem;

public abstract class SceneRoomDeviceItemBinding extends ViewDataBinding {

    @Bindable
    public RoomDeviceAndGroupItem item;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView statusText;

    /**
     * Keeps the icon, name and status views; the binding component, root and local field count go
     * to ViewDataBinding.
     */
    public SceneRoomDeviceItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon, ImageView arrow, TextView nameText, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = icon;
        this.nameText = nameText;
        this.statusText = statusText;
    }

    @NonNull
    public static SceneRoomDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return (SceneRoomDeviceItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_secene_room_device, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(@Nullable RoomDeviceAndGroupItem item);
}
