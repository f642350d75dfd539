/*
 * Binds a dialog layout whose title, list and action button carry no expressions. It only wires
 * the layout's views into the base class fields and keeps a single invalidation bit for
 * hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

public class DialogListBinding extends ButtonListBinding {
    
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps layout view ids to slots in the bindings array. Slot 0 is the tagged root layout.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(welrerio.smartapp.R.id.recyclerView, 2);
        sViewsWithIds.put(welrerio.smartapp.R.id.actionButton, 3);
    }
    
    @NonNull
    public final LinearLayout rootLayout;
    
    public long mDirtyFlags = -1L;
    
    public DialogListBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Four slots: the root plus the three views mapped by id.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, null, sViewsWithIds));
    }
    
    private DialogListBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // 0 observed-field slots, so no field change can ever reach onFieldChange.
        super(component, view, 0
                , (Button) bindings[3]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void executeBindings() {
        synchronized (this) {
            // There are no expressions, so a rebind only clears the pending bit that
            // hasPendingBindings reads.
            mDirtyFlags = 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single bit that keeps hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 0x1L;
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
        // Nothing is registered for observation, so every change is ignored.
        return false;
    }
}
