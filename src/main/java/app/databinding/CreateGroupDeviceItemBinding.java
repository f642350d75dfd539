/*
 * Declares the views of one row in the create-group device list (selection box, name, description,
 * icon, divider) and two bindable slots filled by a generated subclass. inflate creates the row
 * from R.layout.item_create_group_device through ViewDataBinding.inflateInternal with the default
 * component. The GroupCreateViewModel and the per-row CreateGroupDeviceItem each have their own
 * abstract setter.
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import app.group.model.CreateGroupDeviceItem;
import app.group.viewmodel.GroupCreateViewModel;

public abstract class CreateGroupDeviceItemBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox cbSelect;
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvDeviceDesc;
    @NonNull
    public final ImageView ivDeviceIcon;
    @NonNull
    public final View viewDivider;

    @Bindable
    public GroupCreateViewModel mGroupViewModel;

    /**
     * The row's item, set through setDeviceViewModel independently of the group model.
     */
    @Bindable
    public CreateGroupDeviceItem mDeviceViewModel;

    public CreateGroupDeviceItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbSelect, TextView tvDeviceName, TextView tvDeviceDesc, ImageView ivDeviceIcon, View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbSelect = cbSelect;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceDesc = tvDeviceDesc;
        this.ivDeviceIcon = ivDeviceIcon;
        this.viewDivider = viewDivider;
    }

    @NonNull
    public static CreateGroupDeviceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (CreateGroupDeviceItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_create_group_device, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setGroupViewModel(@Nullable GroupCreateViewModel groupViewModel);
    public abstract void setDeviceViewModel(@Nullable CreateGroupDeviceItem deviceViewModel);
}
