/*
 * Binds the home screen layout to a DeviceGroupFilterViewModel. The view model's empty-state
 * LiveData drives the local container, and the same view model is handed to two included layout
 * bindings: the empty-device card and the filter. The dirty bits are 0x1 for an empty-state
 * change, 0x2 for a replaced view model and 0x4 for a full invalidation. executeBindings updates
 * its own view before running both child bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner are all forwarded to the children so they stay in step with this parent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;
import welrerio.smartapp.main.view.HomePagerScrollView;
import app.home.viewmodel.DeviceGroupFilterViewModel;

public class HomeFragmentBinding extends ShowDeviceBinding {
    
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 (the empty container) includes the empty-device layout, whose binding lands in
        // slot 3. Slot 2 (the local container) includes the filter layout, whose binding lands in
        // slot 4.
        sIncludes.setIncludes(1, new String[]{"layout_device_empty"}, new int[]{3}, new int[]{R.layout.layout_device_empty});
        sIncludes.setIncludes(2, new String[]{"layout_home_device_filter"}, new int[]{4}, new int[]{R.layout.layout_home_device_filter});
        // Views located only by id, with no expressions, fill slots 5 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_recyclerView, 5);
        sViewsWithIds.put(R.id.local_title, 6);
        sViewsWithIds.put(R.id.local_recyclerView, 7);
    }
    
    @NonNull
    public final FrameLayout emptyContainer;
    @Nullable
    public final ActionButtonBinding deviceEmptyBinding;
    @NonNull
    public final LinearLayout localContainer;
    @Nullable
    public final RadioCardBaseBinding filterBinding;

    public long mDirtyFlags = -1L;
    
    public HomeFragmentBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Eight slots, 0 to 7, covering the root, both containers, the two included bindings and
        // the views mapped by id.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }
    
    private HomeFragmentBinding(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // One observed-field slot, used by the empty-state LiveData.
        super(component, view, 1
                , (RecyclerView) bindings[5]
                , (RecyclerView) bindings[7]
                , (TextView) bindings[6]
                , (HomePagerScrollView) bindings[0]
        );
        this.emptyContainer = (FrameLayout) bindings[1];
        this.emptyContainer.setTag(null);
        this.deviceEmptyBinding = (ActionButtonBinding) bindings[3];
        if (this.deviceEmptyBinding != null) {
            // Registers the included binding as a child so the base class runs and tracks it
            // together with this binding.
            setContainedBinding(this.deviceEmptyBinding);
        }
        this.localContainer = (LinearLayout) bindings[2];
        this.localContainer.setTag(null);
        this.filterBinding = (RadioCardBaseBinding) bindings[4];
        if (this.filterBinding != null) {
            setContainedBinding(this.filterBinding);
        }
        this.scrollView.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void setViewModel(@Nullable DeviceGroupFilterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 passes both the 0x7 and 0x6 masks, so a new view model rereads the empty state
            // and is pushed into both children.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceGroupFilterViewModel vm = this.viewModel;
        boolean localContainerVisible = false;
        // 0x7 covers all three bits, so the empty state is reread on any pending change.
        long emptyStateDirty = 0x7L & dirtyFlags;
        if (emptyStateDirty != 0L) {
            LiveData<Boolean> isEmptyState;
            if (vm != null) {
                isEmptyState = vm.isEmptyState();
            } else {
                isEmptyState = null;
            }
            // Observes the LiveData in slot 0 through the lifecycle owner passed to
            // setLifecycleOwner, and drops the previous one. A null view model leaves the slot
            // empty.
            updateLiveDataRegistration(0, isEmptyState);
            // A null view model or a null value both give false.
            localContainerVisible = ViewDataBinding.safeUnbox(isEmptyState != null ? isEmptyState.getValue() : null);
        }
        // Only a new view model or an invalidation reaches the children. An empty-state change
        // alone (0x1) leaves them untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.deviceEmptyBinding.setActionModel(vm);
            this.filterBinding.setViewModel(vm);
        }
        if (emptyStateDirty != 0L) {
            app.binding.BindingAdapters.setVisible(this.localContainer, localContainerVisible);
        }
        // Children run after the parent has pushed the view model into them, so they bind against
        // the current one.
        executeBindingsOn(this.deviceEmptyBinding);
        executeBindingsOn(this.filterBinding);
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, so a full refresh reaches the included layouts' views as
        // well.
        deviceEmptyBinding.invalidateAll();
        filterBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending for the whole screen.
        if (deviceEmptyBinding.hasPendingBindings()) {
            return true;
        }
        if (filterBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEmptyState((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEmptyState(LiveData<Boolean> ViewModelIsEmptyState, int fieldId) {
        // Only property id 0 marks the state dirty. It sets 0x1, which the 0x7 mask in
        // executeBindings picks up.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarded so the children's own LiveData registrations observe with the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        deviceEmptyBinding.setLifecycleOwner(lifecycleOwner);
        filterBinding.setLifecycleOwner(lifecycleOwner);
    }
}
