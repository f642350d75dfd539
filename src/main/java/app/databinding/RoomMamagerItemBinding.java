/*
 * Binds one room row to a HomeRoom and a RoomManagerViewModle. The row shows the room name and a
 * device-count label, and the view model's loading LiveData decides which of three views are
 * enabled. Setters and the LiveData callback OR bits into dirtyFlags. executeBindings copies and
 * clears them, then uses mask 0xa for the texts and mask 0xd for the enabled states, so each
 * change touches only the views that depend on it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import room.HomeRoom;
import app.util.text.TextHelper;
import app.binding.BindingAdapters;
import welrerio.smartapp.BR;
import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

/**
 * Binding for one room row. Dirty bits: 0x1 loading changed, 0x2 room item replaced, 0x4
 * view model replaced, 0x8 full invalidate.
 */
public class RoomMamagerItemBinding extends RoomManagerItemBinding {

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x8.
     */
    public long dirtyFlags = -1;

    public RoomMamagerItemBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, with no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    // the bound views are mapped once and handed to the superclass
    private RoomMamagerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the loading LiveData at id 0. Slots are 1 count, 2 title, 3 remove
        // button, 4 status icon and 5 icon.
        super(bindingComponent, root, 1, (TextView) bindings[2], (ImageView) bindings[5], (ImageButton) bindings[3], (ImageView) bindings[4], (TextView) bindings[1]);
        titleText.setTag(null);
        iconView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        removeButton.setTag(null);
        statusIcon.setTag(null);
        countText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setDeviceItem(@Nullable HomeRoom deviceItem) {
        this.mDeviceItem = deviceItem;
        synchronized (this) {
            // Bit 0x2 lies in mask 0xa only, so a new room rewrites the texts but not the enabled
            // states.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable RoomManagerViewModle viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 lies in mask 0xd only, so a new view model re-registers loading without
            // touching the texts.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long frame;
        synchronized (this) {
            frame = dirtyFlags;
            dirtyFlags = 0;
        }

        // fields
        HomeRoom deviceItem = mDeviceItem;
        RoomManagerViewModle vm = mViewModel;
        boolean isLoading = false;
        String roomName;
        String countLabel;

        // data bindings
        if ((0xaL & frame) != 0) {
            int deviceCount;
            // A null room reads as count 0 with no name, so the label still shows a count.
            if (deviceItem != null) {
                // read deviceItem.name
                roomName = deviceItem.getName();
                deviceCount = deviceItem.getDeviceCount();
            } else {
                deviceCount = 0;
                roomName = null;
            }
            // Formats the count with %S, which upper-cases the converted text, and follows it with
            // the str_device string. For example, a count of 3 gives "3" followed by that string.
            // Because the string becomes part of the format, any % in it is read as a specifier.
            countLabel = String.format(TextHelper.newBuilder("%S").append(this.titleText.getResources().getString(R.string.str_device)).toString(),
                    Integer.valueOf(deviceCount));
        } else {
            countLabel = null;
            roomName = null;
        }

        boolean notLoading;
        // Mask 0xd: enabling depends on loading, the view model and the full invalidate, not on
        // the item.
        if ((0xdL & frame) != 0) {
            LiveData<Boolean> loading;
            // With no view model there is nothing to observe, and loading counts as false.
            if (vm != null) {
                // read viewModel.loading, which a tap on the row checks too
                loading = vm.loading;
            } else {
                loading = null;
            }
            // Registers loading as local field 0. A null drops the previous model's registration,
            // so a replaced model no longer triggers rebinds.
            updateLiveDataRegistration(0, loading);
            // A null value unboxes to false, so a row with no loading state is treated as idle.
            isLoading = loading != null && safeUnbox(loading.getValue());
            notLoading = safeUnbox(!isLoading);
        } else {
            // Not read when the 0xd mask misses, because the enabling block below is skipped as
            // well.
            notLoading = false;
        }

        // Example: frame 0x2 (new item only) passes 0xa but not 0xd, so the texts are rewritten
        // and the enabled states stay as they are.
        if ((0xaL & frame) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, roomName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countLabel);
        }
        if ((0xdL & frame) != 0) {
            // iconView follows isLoading directly, while removeButton and statusIcon take its
            // inverse. When loading is true, the icon is enabled and the other two are disabled.
            BindingAdapters.setViewEnabled(this.iconView, isLoading);

            BindingAdapters.setViewEnabled(this.removeButton, notLoading);

            BindingAdapters.setViewEnabled(this.statusIcon, notLoading);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, so a full invalidate rewrites both the texts and the enabled
            // states.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case (0):
                // Local field 0 is the loading LiveData registered in executeBindings.
                return onChangeViewModelRefreshSignal((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelRefreshSignal(androidx.lifecycle.MutableLiveData object, int fieldId) {
        // Only whole-value changes set 0x1. That bit lies in mask 0xd alone, so a loading change
        // updates the enabled states but not the texts.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
