/*
 * Concrete binding for the bottom dialog layout. It has no binding expressions, so it only maps
 * views into the BottomDialogBinding fields and wraps the root LinearLayout. Its dirty flag only
 * records whether the first pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import butterknife.R;

public class DialogBinding extends BottomDialogBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(welrerio.smartapp.R.id.msg, 2);
        sViewsWithIds.put(welrerio.smartapp.R.id.confirm_button, 3);
        sViewsWithIds.put(welrerio.smartapp.R.id.cancle, 4);
    }

    public DialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private DialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The parent expects cancel, confirm, message and title in that order, so the slots are
        // passed as 4, 3, 2, 1.
        super(bindingComponent, view, 0, (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Nothing is bound, so a pass just clears the flag, after which hasPendingBindings()
        // reports false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit is the initial rebind, cleared by the first executeBindings().
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
