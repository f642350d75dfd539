/*
 * Binds the home list header, showing the current home's name from the HomePageViewModel's
 * homeName LiveData in the title text. setViewModel and LiveData emissions each set a dirty bit
 * and request a rebind. executeBindings then re-subscribes to the LiveData and writes its value.
 * The header root, add icon and list container are handed to HomeHeaderBinding with no bound data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import welrerio.smartapp.R;
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;

public class HomeListBinding extends HomeHeaderBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 is the homeName LiveData, 0x2 the view model and 0x4 a full invalidation; the
     * constructor's invalidateAll replaces the initial -1 with 4.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_homelist, 2);
        sViewsWithIds.put(R.id.iv_add, 3);
    }

    public HomeListBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, HomeListBinding.sViewsWithIds));
    }

    // Receives the views mapped once from the layout
    private HomeListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 reserves one observer slot, used for homeName under local field id 0; slots 0 and
        // 1 come from layout tags, and 2 and 3 come from sViewsWithIds.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[0], (ImageView) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[1]);
        this.root.setTag((Object) null);
        this.titleText.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, (Object) this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0 exists, and fieldId 0 is the whole-value change a LiveData reports;
        // returning true makes the library schedule a rebind.
        if (localFieldId != 0) {
            return false;
        }
        final LiveData liveData = (LiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable final HomePageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final HomePageViewModel viewModel = this.viewModel;
        final long changed = mDirtyFlags & 0x7L;
        String homeName = null;
        if (changed != 0L) {
            LiveData<String> homeNameData;
            if (viewModel != null) {
                homeNameData = viewModel.getHomeName();
            } else {
                homeNameData = null;
            }
            // Registering again on every pass handles a view model swap: the old LiveData's
            // observer is dropped, and with a null view model nothing is observed.
            this.updateLiveDataRegistration(0, homeNameData);
            if (homeNameData != null) {
                homeName = homeNameData.getValue();
            }
        }
        if (changed != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, homeName);
        }
    }
}
