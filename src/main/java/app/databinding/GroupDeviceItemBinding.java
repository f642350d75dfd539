/*
 * Declares the binding for the item_group_device row: typed references to an icon, a name, a
 * detail text, a status icon and a divider view, plus a GroupManagerItem variable. inflate
 * produces the concrete subclass, whose setGroupDeviceModel applies that item to the views; this
 * class only carries the references.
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

import app.group.model.GroupManagerItem;
import welrerio.smartapp.R;

abstract public class GroupDeviceItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final View divider;
    /**
     * Holds the item from the last setGroupDeviceModel call; it is null until one is set.
     */
    @Bindable
    public GroupManagerItem groupDeviceModel;

    public GroupDeviceItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final ImageView icon, final TextView nameText, final TextView detailText, final ImageView statusIcon, final View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.nameText = nameText;
        this.detailText = detailText;
        this.statusIcon = statusIcon;
        this.divider = divider;
    }

    @NonNull
    public static GroupDeviceItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Inflation goes through the library with the default component, so a DataBindingComponent
        // set app-wide applies here too.
        return inflateInternal(inflater, R.layout.item_group_device, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    abstract public void setGroupDeviceModel(@Nullable final GroupManagerItem groupManagerItem);
}
