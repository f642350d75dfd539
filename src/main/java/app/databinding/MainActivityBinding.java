/*
 * Concrete binding for the main screen layout, whose views are all found by id through viewIdMap
 * and handed to MainNavigationBinding. Nothing is bound, so executeBindings only clears the
 * pending flag set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import welrerio.smartapp.R;

public class MainActivityBinding extends MainNavigationBinding {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final FrameLayout rootLayout;

    public long dirtyFlags = -1L;

    static {
        // Slots: 1 content layout, 2 fragment container, 3 bottom navigation; slot 0 is the root
        // frame.
        viewIdMap.put(R.id.content_view, 1);
        viewIdMap.put(R.id.fl_content, 2);
        viewIdMap.put(R.id.bv, 3);
    }

    public MainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null,
                viewIdMap));
    }

    // Receives the views mapped from the layout
    private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent constructor's parameter order (navigation, content,
        // container), not in slot order.
        super(bindingComponent, root, 0, (BottomNavigationView) bindings[3],
                (LinearLayout) bindings[1], (FragmentContainerView) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks the binding dirty; the first pass binds nothing and only clears the flag.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observables can report changes.
        return false;
    }
}
