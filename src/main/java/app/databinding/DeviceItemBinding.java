/*
 * Binds one selectable device row in a group creation list: a checkbox, name, icon and divider
 * follow the row's CreateGroupDeviceItem, and a tap on the row flips that device's checked state
 * in the GroupCreateViewModel. The setters record which input changed in mDirtyFlags and request a
 * rebind, and executeBindings later consumes those bits and updates the views in one pass. The
 * row's click listener leads to onItemClick, which replaces the matching entry in the group list
 * and republishes the list so observers redraw. No observable is watched, so the views refresh
 * only through the setters or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Iterator;
import java.util.List;

import app.group.model.CreateGroupDeviceItem;
import app.group.viewmodel.GroupCreateViewModel;
import app.ui.listener2.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.BaseDevice;

public class DeviceItemBinding extends CreateGroupDeviceItemBinding implements ItemClickListener.ItemClickCallback {
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 标志位
    public long mDirtyFlags = -1;
    @Nullable
    public final View.OnClickListener mCallback;

    static {
        sViewsWithIds.put(R.id.hint_text, 5);
    }

    public DeviceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests six slots: 0 to 4 hold the tagged views and 5 holds the hint_text view from
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DeviceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is the checkbox, 3 the name, 5 the hint text, 2 the icon and 1 the divider;
        // localFieldCount is 0 because nothing is observed.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (ImageView) bindings[2]
                , (View) bindings[1]
        );
        // Clears the tags the layout used so mapBindings could locate these views.
        this.cbSelect.setTag(null);
        this.tvDeviceName.setTag(null);
        this.ivDeviceIcon.setTag(null);
        this.viewDivider.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        mCallback = new ItemClickListener(this, 1);
        // Sets the full refresh bit and schedules the first bind, so the views get an initial
        // state even before an item is set.
        invalidateAll();
    }

    @Override
    public void setDeviceViewModel(@Nullable CreateGroupDeviceItem deviceViewModel) {
        // Bit 1 makes the next executeBindings redraw the row; field id 4 identifies this property
        // to property change listeners.
        this.mDeviceViewModel = deviceViewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setGroupViewModel(@Nullable GroupCreateViewModel groupViewModel) {
        // executeBindings never tests bit 2, because the group view model is read only in
        // onItemClick; a rebind is still requested.
        this.mGroupViewModel = groupViewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    // Toggles the checked state of the clicked device in the group's device list.
    @Override
    public final void onItemClick(int position, View viewClicked) {
        boolean viewModelValid = this.mGroupViewModel != null;
        CreateGroupDeviceItem deviceVm = this.mDeviceViewModel;
        boolean viewModelsValid = viewModelValid && deviceVm != null;
        if (viewModelsValid) {
            // The new state is the opposite of the row's current one, so an unchecked row becomes
            // checked.
            BaseDevice device = deviceVm.getDevice();
            boolean checked = !deviceVm.isCheck();
            GroupCreateViewModel viewModel = this.mGroupViewModel;
            if (viewModel == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(device, "device");
            List<CreateGroupDeviceItem> list = viewModel.getDevices();
            int index = 0;
            Iterator<CreateGroupDeviceItem> iterator = list.iterator();
            // Finds the first list entry with the same device id; index is -1 when none matches.
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                } else if (iterator.next().getDevice().getId() == device.getId()) {
                    break;
                } else {
                    index++;
                }
            }
            // Only a found device is replaced. For ids [7, 3, 9] and a click on id 3, index is 1
            // and entry 1 becomes a fresh item with the flipped state; an id not in the list
            // changes nothing.
            if (index >= 0) {
                List<CreateGroupDeviceItem> devices = viewModel.getDevices();
                devices.set(index, CreateGroupDeviceItem.Companion.fromDevice(device, checked));
                // Publishes the updated list through selectableItems so its observers redraw. The
                // entry was replaced by a new item from fromDevice rather than edited in place.
                viewModel.getSelectableItems().setValue(viewModel.getDevices());
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (localFieldCount is 0), so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Reads and clears the flags under the lock, so bits a setter sets during this pass wait
        // for the next one.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CreateGroupDeviceItem viewModel = this.mDeviceViewModel;
        String deviceName = null;
        int tvDeviceNameColor = 0;
        boolean viewModelChecked = false;
        BaseDevice viewModelDevice = null;
        Object deviceIcon = null;
        boolean viewModelSelectable = false;
        // Mask 5 covers bit 1 (new device item) and bit 4 (full refresh); a new group view model
        // on its own skips every view update.
        if ((dirtyFlags & 5) != 0) {
            if (viewModel != null) {
                viewModelSelectable = viewModel.isSelectAble();
                viewModelChecked = viewModel.isCheck();
                viewModelDevice = viewModel.getDevice();
            }
            if ((dirtyFlags & 5) != 0) {
                dirtyFlags |= viewModelSelectable ? 16 : 8;
            }
            // Selectable rows use the dark theme text color and other rows the hint color. With a
            // null item, selectable stays false and the hint color applies.
            tvDeviceNameColor = ViewDataBinding.getColorFromResource(this.tvDeviceName, viewModelSelectable
                    ? R.color.dark_theme_text_color
                    : R.color.hint_text_color);
            // With no item or no device, name and icon stay null and reach the views as null.
            if (viewModelDevice != null) {
                deviceName = viewModelDevice.getName();
                deviceIcon = viewModelDevice.getIcon();
            }
        }
        if ((dirtyFlags & 5) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbSelect, viewModelChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceName, deviceName);
            this.tvDeviceName.setTextColor(tvDeviceNameColor);
            app.binding.BindingAdapters.setIcon(this.ivDeviceIcon, deviceIcon);
            app.binding.BindingAdapters.setVisible(this.viewDivider, viewModelSelectable);

            // setOnClickListener makes the view clickable, so setClickable has to come after it
            // for a non-selectable row to ignore taps.
            this.rootLayout.setOnClickListener(mCallback);
            this.rootLayout.setClickable(viewModelSelectable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all pending bits with bit 4 alone, which passes the mask 5 check and
            // redraws everything.
            mDirtyFlags = 4;
        }
        requestRebind();
    }
}
