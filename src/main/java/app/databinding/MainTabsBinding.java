/*
 * Binds the views of a tabbed screen layout: a toolbar, a fragment container, a tab layout, two
 * scroll indicators and a text view, with no bindable variables or expressions. Construction maps
 * the seven views and schedules a bind. executeBindings only clears the pending flag, so the
 * binding serves as typed access to the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class MainTabsBinding extends TabsBinding2 {
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        // All six child views are found through these ids, which leaves slot 0 for the root
        // LinearLayout.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.toolbar, 1);
        sViewIds.put(R.id.control_control, 2);
        sViewIds.put(R.id.unSupport_view, 3);
        sViewIds.put(R.id.tab_layout, 4);
        sViewIds.put(R.id.tab_scroll_indicator_right, 5);
        sViewIds.put(R.id.tab_scroll_indicator_left, 6);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout root;
    public long dirtyFlags = -1L;

    public MainTabsBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewIds));
    }
    private MainTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views go in the superclass parameter order, not in slot order: slot 2 is passed
        // first and slot 1 fifth.
        super(bindingComponent, root, 0
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
            // Clearing the flag makes hasPendingBindings return false, since there are no values
            // to apply.
            dirtyFlags = 0;
        }
    }
}
