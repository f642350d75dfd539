/*
 * Binds the device control layout's toolbar title to the name LiveData of a
 * DeviceControlViewModel. setViewModel and each emission of name set a dirty bit and request a
 * rebind. executeBindings then re-registers the observer for the current name LiveData and writes
 * its value into the toolbar. The tab layout, indicators, content container and unsupported text
 * are mapped by id and handed to TabsBinding with no bound data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LiveData;

import app.control.viewmodel.DeviceControlViewModel;
import com.google.android.material.tabs.TabLayout;
import welrerio.smartapp.R;

public class TabsContentBinding extends TabsBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 is the name LiveData, 0x2 the view model and 0x4 a full invalidation.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.unSupport_view, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.tab_scroll_indicator_right, 5);
        sViewsWithIds.put(R.id.tab_scroll_indicator_left, 6);
    }

    public TabsContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, TabsContentBinding.sViewsWithIds));
    }

    // Receives the views mapped once from the layout
    private TabsContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observer slot for name; the toolbar comes from slot 1 by its
        // layout tag, which is why its tag is cleared below.
        super(bindingComponent, root, 1
                , (FragmentContainerView) bindings[2]
                , (TabLayout) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (Toolbar) bindings[1]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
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
        if (localFieldId != 0) {
            return false;
        }
        final LiveData liveData = (LiveData) object;
        // fieldId 0 is the signal a LiveData sends on a new value; only then is bit 0x1 set and
        // true returned, so the library schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable final DeviceControlViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x2;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final DeviceControlViewModel viewModel = this.viewModel;
        String title = null;
        // Any of the three bits leads to the same work, since there is only one output; for
        // example, a name emission sets 0x1, and 0x1 & 0x7 is non-zero.
        if ((mDirtyFlags & 0x7) != 0x0L) {
            LiveData<String> name;
            if (viewModel != null) {
                name = viewModel.name;
            } else {
                name = null;
            }
            // With a null view model this drops any observer on an earlier name LiveData, so a
            // replaced model stops driving the title.
            this.updateLiveDataRegistration(0, name);
            if (name != null) {
                title = name.getValue();
            }
        }
        if ((mDirtyFlags & 0x7) != 0x0L) {
            this.toolbar.setTitle(title);
        }
    }
}
