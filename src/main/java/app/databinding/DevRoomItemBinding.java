/*
 * Holds the single button of a room item row together with the room item bound to it. inflate
 * builds the item_dev_room layout with the default binding component, and setItem, which a
 * subclass implements, supplies the InitDeviceRoomItem2 that the button shows.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.activation.model.InitDeviceRoomItem2;

import welrerio.smartapp.R;

public abstract class DevRoomItemBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton button;

    @Bindable
    public InitDeviceRoomItem2 mItem;

    public DevRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton materialButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = materialButton;
    }

    @NonNull
    public static DevRoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (DevRoomItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_dev_room, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(@Nullable InitDeviceRoomItem2 roomItem);
}
