/*
 * Binds the edit-list screen layout and exposes its toolbar, save text, edit field and recycler
 * view through EditListBindingBase. No variables are bound, so the binding only locates the views
 * once and executeBindings has nothing to copy. Each pass just clears the dirty flag that
 * invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;

public class EditListBinding extends EditListBindingBase {

    /**
     * Slots 1 to 4 of the five-slot bindings array are found by view id; slot 0, the root
     * LinearLayout, comes from its layout tag, which is cleared once it has been read.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        viewIdMap.put(R.id.toolbar, 1);
        viewIdMap.put(R.id.save, 2);
        viewIdMap.put(R.id.editText, 3);
        viewIdMap.put(R.id.rv, 4);
    }

    public EditListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
    }

    // Receives the views already mapped from the layout, as super() has to come first
    private EditListBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 0 registers no observables, so onFieldChange never has a field to
        // handle and returns false.
        super(bindingComponent, view, 0, (EditText) bindings[3], (RecyclerView) bindings[4], (TextView) bindings[2], (Toolbar) bindings[1]);
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
