/*
 * Binds a single-button row whose label is the name of an InitDeviceRoomItem2. The constructor
 * maps a two-slot view array, with the root layout in slot 0 and the button in slot 1, and has no
 * id-only views. setItem stores the item, sets bit 0x1 and requests a rebind. executeBindings
 * copies the name onto the button when that bit or the full-rebind bit 0x2 is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.activation.model.InitDeviceRoomItem2;

public class ItemButtonBinding extends DevRoomItemBinding  {

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    public long dirtyFlags;

    public ItemButtonBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.dirtyFlags = -1L;
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button.setTag(null);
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
                dirtyFlags = 0x2L;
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
    public void setItem(@Nullable InitDeviceRoomItem2 item) {
            this.mItem = item;
        synchronized (this) {
                dirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks on this binding that the item changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String itemName = null;
        app.activation.model.InitDeviceRoomItem2 item = this.mItem;


        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the name stays null, and the button text is set from that null.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        // Example: after setItem the flags are 0x1, or 0x3 if the first full rebind has not run
        // yet; either value matches mask 0x3.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, itemName);
        }
    }
}
