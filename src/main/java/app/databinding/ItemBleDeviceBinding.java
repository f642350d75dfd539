/*
 * Binds one BLE device row to a DeviceIdentity. On rebind it shows the enabled state in the check
 * box, the device icon in the icon view and the identifier as the name text. setItem and
 * invalidateAll each set their own flag bit and request a rebind. executeBindings reads and clears
 * the flags under the object lock, then updates all three views when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.activation.model.DeviceIdentity;
import app.databinding.BatchAddDeviceItemBinding;
import welrerio.smartapp.R;

public class ItemBleDeviceBinding extends BatchAddDeviceItemBinding  {

    @Nullable
    public static final SparseIntArray viewIdToIndex;

    /**
     * Bit 0x1 means a new item was set; bit 0x2 is the full-rebind bit from invalidateAll.
     */
    public long dirtyFlags;

    static {
        // The two ids listed here are looked up by id into slots 4 and 5; the root and the three
        // bound views fill slots 0 to 3.
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.view2, 4);
        viewIdToIndex.put(R.id.rssi_icon, 5);
    }

    public ItemBleDeviceBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdToIndex));
    }

    private ItemBleDeviceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[4]
            );
        this.dirtyFlags = -1L;
        this.selectCheckBox.setTag(null);
        this.iconView.setTag(null);
        this.nameText.setTag(null);
        this.container.setTag(null);
        // Tags the root with this binding, so DataBindingUtil.getBinding(root) can return it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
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
                dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
        int localFieldId, Object object, int fieldId
    ) {
        return false;
    }

    @Override
    public void setItem(@Nullable DeviceIdentity item) {
            this.mItem = item;
        synchronized (this) {
                dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are used when item or its device is null: an unchecked box, icon 0 and
        // null text.
        boolean itemEnabled = false;
        int itemDeviceIcon = 0;
        java.lang.String itemIdentifier = null;
        app.activation.model.DeviceIdentity item = this.mItem;
        app.activation.model.DiscoveredDevice itemDevice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.identifier
                    itemIdentifier = item.identifier;
                    // read item.device
                    itemDevice = item.device;
                    // read item.enabled
                    itemEnabled = item.enabled;
                }


                // Checked separately because item may be non-null while its device is null; in
                // that case the icon stays 0.
                if (itemDevice != null) {
                    // read item.device.icon
                    itemDeviceIcon = itemDevice.icon;
                }
        }
        // Mask 0x3 covers both bits, so a new item (1) or a full rebind (2) refreshes all three
        // views.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectCheckBox, itemEnabled);
            app.binding.BindingAdapters.setIcon(this.iconView, itemDeviceIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, itemIdentifier);
        }
    }
}
