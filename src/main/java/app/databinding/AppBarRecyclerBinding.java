/*
 * Binds a coordinator layout that holds an app bar, a toolbar, a recycler view and an extended
 * floating action button, and has no data variables. The constructor maps the view tree once,
 * hands the views to AppBarBinding and schedules a first pass. executeBindings then only clears
 * the dirty flag, so the binding serves to give typed view references.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import welrerio.smartapp.R;

public class AppBarRecyclerBinding extends AppBarBinding {

    /**
     * Maps layout view ids to slots in the array that mapBindings fills; for example R.id.toolbar
     * lands in bindings[2] and is passed on as the Toolbar argument.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;
    @NonNull
    public final CoordinatorLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.next_button, 4);
    }

    public AppBarRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 5 must exceed the highest index used, which is 4 for next_button; slot 0
        // is the tagged root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, AppBarRecyclerBinding.sViewsWithIds));
    }

    // Receives the views mapped once from the layout
    private AppBarRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppBarLayout) bindings[1]
                , (ExtendedFloatingActionButton) bindings[4]
                , (RecyclerView) bindings[3]
                , (Toolbar) bindings[2]
        );
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the layout tag that let mapBindings find the root, which leaves the view's plain
        // tag free.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so the library can find it again from that view.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
