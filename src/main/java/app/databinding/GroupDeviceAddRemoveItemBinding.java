/*
 * Abstract data binding for a group add/remove list row with an icon, a check icon and a name.
 * Callers inflate it from item_group_device_add_or_remove and pass the row's model through
 * setItem, which concrete subclasses implement.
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

import app.group.model.GroupDeviceRemoveOrAddItem;
import welrerio.smartapp.R;

public abstract class GroupDeviceAddRemoveItemBinding extends ViewDataBinding {

    @Bindable
    public GroupDeviceRemoveOrAddItem item;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView checkIcon;

    @NonNull
    public final TextView nameText;

    public GroupDeviceAddRemoveItemBinding(java.lang.Object _bindingComponent, View _root,
                                              int _localFieldCount, ImageView iconView,
                                              ImageView checkIcon, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.iconView = iconView;

        this.checkIcon = checkIcon;

        this.nameText = nameText;

    }

    @NonNull
    public static GroupDeviceAddRemoveItemBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the row layout and returns its binding, with the default
        // binding component and the usual LayoutInflater meaning of root and attachToRoot.
        return inflateInternal(inflater, R.layout.item_group_device_add_or_remove, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(@Nullable GroupDeviceRemoveOrAddItem item);

}
