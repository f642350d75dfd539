/*
 * Concrete binding for the device list layout: it resolves the toolbar, list and button from the
 * inflated tree. With no expressions to evaluate, its rebind cycle only sets and clears a single
 * dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class DeviceListBindingImpl extends DeviceListBinding2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the binding array; slot 0 is the root layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.deviceList, 2);
        sViewsWithIds.put(R.id.createButton, 3);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public DeviceListBindingImpl(@Nullable DataBindingComponent mBindingComponent, @NonNull View root) {
        // mapBindings walks the tree into an array of 4 slots: the root plus the three id-mapped
        // views.
        this(mBindingComponent, root, mapBindings(mBindingComponent, root, 4, null, sViewsWithIds));
    }
    private DeviceListBindingImpl(DataBindingComponent mBindingComponent, View root, Object[] bindings) {
        super(mBindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag, which mapBindings has already consumed.
        this.root.setTag(null);
        // Registering the binding under the dataBinding tag lets later lookups on the root view
        // return this same instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, so invalidation resets to exactly 0x1 instead of OR-ing.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions exist, so executing bindings just consumes the pending flag, and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
