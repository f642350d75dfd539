/*
 * Binds one discovered Bluetooth device row: setItem stores the item and marks it dirty, and
 * executeBindings copies the device's icon, name and signal strength, plus a status image picked
 * from the item state, into the views. setItem sets dirty bit 0x1 and invalidateAll sets 0x2, both
 * under the object lock. executeBindings takes and clears the bits in one locked step, so a change
 * made while binding runs stays pending for the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.activation.model.DiscoveredDevice;
import app.binding.BindingAdapters;
import sdk.home.device.core.mesh.info.BleDeviceInfo;
import welrerio.smartapp.R;
import welrerio.smartapp.device.add.data.BathBindBleItem;

public class BathBindBleBinding extends BathBindItemBinding {


    /**
     * Starts with every bit set so bindings count as pending from creation; the constructor's
     * invalidateAll then replaces it with 0x2.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // view2 is found by its id rather than by a binding tag, so it is mapped to slot 5; slots
        // 0 to 4 are filled from the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view2, 5);
    }

    public BathBindBleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the five tagged views plus view2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private BathBindBleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (TextView) bindings[4], (ConstraintLayout) bindings[0],
                (ImageView) bindings[1], (ImageView) bindings[3],
                (View) bindings[5]);
        // Removes the tags the layout used to locate these views, leaving them free for other use.
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.signalIcon.setTag(null);
        this.statusIcon.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable welrerio.smartapp.device.add.data.BathBindBleItem Item) {
        this.item = Item;
        synchronized(this) {
            // OR keeps any invalidateAll bit already pending while adding the item bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // Schedules executeBindings instead of running it immediately.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so a setter racing with this pass sets fresh bits
            // that survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        BathBindBleItem item = this.item;
        int activationModelDiscoveredDeviceIcon = 0;
        BleDeviceInfo deviceDiscoveredDeviceBleInfo = null;
        java.lang.String activationModelDiscoveredDeviceName = null;
        BathBindBleItem.State itemState;
        int deviceBleInfoSignal;

        // Mask 0x3 matches either the item bit or the invalidate bit, so both paths refresh every
        // view below.
        if ((dirtyFlags & 0x3L) != 0) {
            DiscoveredDevice searchDevice;
            if (item != null) {
                searchDevice = item.getSearchDevice();
                itemState = item.getState();
            } else {
                searchDevice = null;
                itemState = null;
            }
            if (searchDevice != null) {
                activationModelDiscoveredDeviceIcon = searchDevice.icon;
                activationModelDiscoveredDeviceName = searchDevice.name;
                deviceDiscoveredDeviceBleInfo = searchDevice.bleInfo;
            } else {
                activationModelDiscoveredDeviceName = null;
                activationModelDiscoveredDeviceIcon = 0;
            }
            // With no search device the BLE info stays null, so the signal falls back to 0 as
            // well.
            if (deviceDiscoveredDeviceBleInfo != null) {
                deviceBleInfoSignal = deviceDiscoveredDeviceBleInfo.rssi;
            } else {
                deviceBleInfoSignal = 0;
            }
        } else {
            itemState = null;
            deviceBleInfoSignal = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setIcon(this.iconView, activationModelDiscoveredDeviceIcon);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, activationModelDiscoveredDeviceName);

            BindingAdapters.setSignalIcon(this.signalIcon, deviceBleInfoSignal);

            ImageView statusIcon = this.statusIcon;
            // Stops any animation attached to the status icon before its image is replaced.
            if (statusIcon.getAnimation() != null) {
                statusIcon.getAnimation().cancel();
            }
            // status image chosen by the state's ordinal
            int itemStateOrdinal = itemState != null ? itemState.ordinal() : -1;
            // A null state gives -1, and an ordinal above 3 matches nothing; in both cases the
            // previous image stays, while for example ordinal 2 shows the wait image.
            if (itemStateOrdinal == 0) {
                statusIcon.setImageResource(R.drawable.batch_add_success);
            } else if (itemStateOrdinal == 1) {
                statusIcon.setImageResource(R.drawable.batch_add_faild);
            } else if (itemStateOrdinal == 2) {
                statusIcon.setImageResource(R.drawable.bath_add_wait);
            } else if (itemStateOrdinal == 3) {
                statusIcon.setImageResource(R.drawable.bind_device_binding);
            }

        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending item bit, but 0x2 alone still passes the 0x3
                // mask, so every view is rebound anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // With an observed-field count of 0 there are no observed fields, so nothing is
            // handled here.
            default:
                return false;
        }
    }
}
