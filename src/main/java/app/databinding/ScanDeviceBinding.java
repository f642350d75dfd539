/*
 * Binds the scan-device screen, whose only variable is a click listener. The listener is attached
 * to the edit button and the divider view, and every other view is only located by id.
 * setClickListener sets bit 0x1 and invalidateAll sets bit 0x2, and executeBindings reattaches the
 * listener when either bit is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import welrerio.smartapp.R;

public class ScanDeviceBinding extends DeviceListBinding {
    
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Eight views without expressions fill slots 3 to 10. Slots 1 and 2 hold the two views
        // that receive the listener.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.add_all_cv, 4);
        sViewsWithIds.put(R.id.add_select_cv, 5);
        sViewsWithIds.put(R.id.scan_device_list, 6);
        sViewsWithIds.put(R.id.add_all_btn, 7);
        sViewsWithIds.put(R.id.add_select_btn, 8);
        sViewsWithIds.put(R.id.add_all_group, 9);
        sViewsWithIds.put(R.id.add_select_group, 10);
    }
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    public long mDirtyFlags = -1L;
    
    public ScanDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Eleven slots, 0 to 10.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
    }
    
    private ScanDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (FloatingActionButton) bindings[7]
                , (CardView) bindings[4]
                , (Group) bindings[9]
                , (FloatingActionButton) bindings[1]
                , (FloatingActionButton) bindings[8]
                , (CardView) bindings[5]
                , (Group) bindings[10]
                , (RecyclerView) bindings[6]
                , (View) bindings[2]
                , (Toolbar) bindings[3]
        );
        // Clears the tags the layout used to mark these views for mapBindings, now that the
        // bindings array holds them.
        this.fabEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divider.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // The listener is a plain value rather than an observable, so this bit is the only
            // route by which a new listener reaches the views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        // Either a new listener or an invalidation passes. A null listener is passed as is, which
        // removes the click handler from both views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.fabEdit.setOnClickListener(clickListener);
            this.divider.setOnClickListener(clickListener);
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed-field slots exist, so no field change can arrive.
        return false;
    }
}
