/*
 * Binds a room chip. setLabel stores a string, and executeBindings writes it as the chip button's
 * text. Bit 0x1 marks a new label and 0x2 a full invalidate; the 0x3 mask rewrites the text for
 * either one.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemRoomChipBinding extends RoomChipBinding {

    // views
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    public long dirtyFlags = -1;

    public ItemRoomChipBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root, 1 the chip button. No id map is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    // the bound views are mapped once and handed to the superclass
    private ItemRoomChipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields. The label is a plain string and is not observed, so only setLabel or
        // invalidateAll refreshes the chip.
        super(bindingComponent, root, 0, (MaterialButton) bindings[1]);
        this.chipButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized (this) {
            // Bit 0x1 lies in the 0x3 mask, so the next pass writes the new label.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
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
        String label = mLabel;

        // data bindings
        if ((0x3L & frame) != 0) {

            // A null label is passed on to the adapter as it is.
            TextViewBindingAdapter.setText(this.chipButton, label);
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
            // Bit 0x2 alone satisfies the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, no field change is handled.
        return false;
    }
}
