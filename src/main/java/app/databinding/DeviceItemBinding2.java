/*
 * Binds one row of a group's add/remove device list from a GroupDeviceRemoveOrAddItem: an icon, a
 * second status image and a name. setItem stores the item and marks it dirty, and requestRebind
 * schedules executeBindings. That method reads the item's fields once and pushes them to the three
 * views through binding adapters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.group.model.GroupDeviceRemoveOrAddItem;

public class DeviceItemBinding2 extends GroupDeviceAddRemoveItemBinding {

    /**
     * Bit 0x1 marks a new item and 0x2 a full invalidation; executeBindings acts when either is
     * set.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    public DeviceItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No id map is passed, so all four views are located by the binding tags in the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    // Receives the views mapped once from the layout
    private DeviceItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[2]
        );
        this.iconView.setTag(null);
        this.checkIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setItem(@Nullable final GroupDeviceRemoveOrAddItem item) {
        this.item = item;
        // The lock pairs with the one in executeBindings, so a flag set while a pass runs is not
        // lost when that pass clears the flags.
        synchronized(this) {
            this.mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GroupDeviceRemoveOrAddItem item = this.item;
        final long changed = mDirtyFlags & 0x3;
        String name = null;
        int icon = 0;
        int stepsImage = 0;
        // With a null item every value keeps its default, so the views get icon 0, status image 0
        // and a null name instead of stale data.
        if (changed != 0L && item != null) {
            stepsImage = item.getStepsImage();
            name = item.getName();
            icon = item.getIcon();
        }
        if (changed != 0L) {
            app.binding.BindingAdapters.setIcon(this.iconView, icon);
            app.binding.BindingAdapters.setIcon(this.checkIcon, stepsImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
    }
}
