/*
 * Binds a layout made of a LinearLayout root and one RecyclerView, with no data variables, and
 * passes the list to BottomSheetModifRoalBinding. Its rebind cycle only clears the single dirty
 * flag, so it serves as a typed holder for the list.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;

public class RvListBinding extends BottomSheetModifRoalBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Set to 1 by invalidateAll in the constructor, so hasPendingBindings reports true until the
     * first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv, 1);
    }

    public RvListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses two slots: the tagged root at 0 and the list at 1, found through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, RvListBinding.sViewsWithIds));
    }

    // Receives the views mapped once from the layout
    private RvListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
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
        // No observable fields are registered, so no change can need a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
