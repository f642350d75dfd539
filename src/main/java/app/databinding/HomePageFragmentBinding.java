/*
 * Binds the home page fragment, which nests the home_page_toolbar layout as a child binding. The
 * constructor maps an eight-slot view array, hands the app bar, list, tabs, pager and refresh
 * views to the base class, and wires the included toolbar binding as a contained child.
 * setViewModel sets bit 0x2 and requests a rebind. executeBindings then passes the model to the
 * toolbar binding and runs that binding in the same pass; invalidation and the lifecycle owner are
 * forwarded to the child as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;

public class HomePageFragmentBinding extends HomePageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray viewIdToIndex;

    static {
        // Slot 1, the toolbar container, holds the include tagged home_page_toolbar, and that
        // include's binding goes into slot 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(1,
            new String[] {"home_page_toolbar"},
            new int[] {2},
            new int[] {R.layout.home_page_toolbar});
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.appBarLayout, 3);
        viewIdToIndex.put(R.id.top_scenes, 4);
        viewIdToIndex.put(R.id.tab_layout, 5);
        viewIdToIndex.put(R.id.btn_list_type, 6);
        viewIdToIndex.put(R.id.viewPager2, 7);
    }
    @NonNull
    public final android.widget.LinearLayout toolbarContainer;
    @Nullable
    public final app.databinding.HomeHeaderBinding toolbarLayout;

    /**
     * Bit 0x2 means a new view model was set; bit 0x4 is the full-rebind bit from invalidateAll.
     */
    public long dirtyFlags;

    public HomePageFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdToIndex));
    }

    private HomePageFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (welrerio.smartapp.main.view.HomePageAppBarLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (welrerio.smartapp.main.view.HomePageSwipeRefreshLayout) bindings[0]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[7]
            );
        this.dirtyFlags = -1L;
        this.toolbarContainer = (android.widget.LinearLayout) bindings[1];
        this.toolbarContainer.setTag(null);
        this.toolbarLayout = (app.databinding.HomeHeaderBinding) bindings[2];
        // Registers the toolbar binding as contained in this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.toolbarLayout);
        this.swipeRefreshLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the included toolbar also counts, so callers see pending work even
        // when this binding's own flags are clear.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 4;
        }
        // Invalidates the child as well, so a full rebind also refreshes the toolbar views.
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
        int localFieldId, Object object, int fieldId
    ) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable HomePageViewModel viewModel) {
            this.mViewModel = viewModel;
        synchronized (this) {
                dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        welrerio.smartapp.main.home.viewmodels.HomePageViewModel viewModel = this.mViewModel;



        // Mask 0x6 covers both the new-model bit 0x2 and the invalidate bit 0x4. For example,
        // after invalidateAll the flags are 4; 4 & 6 is nonzero, so the current model, possibly
        // null, is handed to the toolbar.
        if ((dirtyFlags & 0x6L) != 0) {

            this.toolbarLayout.setViewModel(viewModel);
        }
        // Runs after the model is handed over, so the toolbar binds against the new model in this
        // same pass.
        executeBindingsOn(toolbarLayout);
    }
}
