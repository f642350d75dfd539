/*
 * Binds a ChristmasDimDynamicViewModel to a layout with a content area, a progress bar and two
 * seek bars. The view model exposes brightness, loading and speed as LiveData. Each one is
 * observed in its own registration slot (0, 1, 2), and onFieldChange turns a change in a slot into
 * dirty bit 1, 2 or 4. setViewModel sets bit 8 and invalidateAll sets bit 16. executeBindings
 * reads only the LiveData whose bits are set, then applies content and progress visibility and the
 * two seek bar positions.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeControlSeekBar;
import welrerio.smartapp.device.control.viewmodels.ChristmasDimDynamicViewModel;

public class ChristmasDimDynamicBindingImpl extends ChristmasDimDynamicBinding {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Bits: 1 brightness, 2 loading, 4 speed, 8 view model, 16 full rebind. Each mask in
     * executeBindings joins one value bit with 8 and 16; for example, 25 = 1 + 8 + 16 selects
     * brightness.
     */
    public long dirtyFlags = -1L;

    static {
        // item_list_view is found by id and goes to slot 5, which becomes the RecyclerView passed
        // to the parent.
        viewIdMap.put(R.id.item_list_view, 5);
    }

    public ChristmasDimDynamicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root frame, 1 content layout, 2 and 3 the seek bars, 4 progress bar, 5
        // list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null,
                viewIdMap));
    }

    // Receives the views mapped from the layout
    private ChristmasDimDynamicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 reserves one observation slot for each of the view model's
        // LiveData.
        super(bindingComponent, root, 3, (RecyclerView) bindings[5],
                (ZenngeControlSeekBar) bindings[3], (ZenngeControlSeekBar) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.progressBar.setTag(null);
        this.firstSeekBar.setTag(null);
        this.secondSeekBar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        Integer optValue;
        boolean localLoadingValue;
        int notEmptyOptValue;
        boolean local;
        int localBrightnessOptValue;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ChristmasDimDynamicViewModel viewModel = this.mViewModel;
        // Mask 31 is all five bits. When none is set, every local keeps its default of 0 or false,
        // and no view is touched below.
        if ((31L & dirtyFlags) != 0L) {
            if ((25L & dirtyFlags) != 0L) {
                LiveData<Integer> optBrightnessLiveData = null;
                if (viewModel != null) {
                    optBrightnessLiveData = viewModel.getBrightness();
                }
                // Registering in slot 0 observes the current brightness LiveData and replaces
                // whatever that slot watched before, such as the LiveData of an earlier view
                // model.
                updateLiveDataRegistration(0, optBrightnessLiveData);
                if (optBrightnessLiveData != null) {
                    optValue = optBrightnessLiveData.getValue();
                } else {
                    optValue = null;
                }
                // safeUnbox turns a null value into 0. A missing view model or an unset brightness
                // therefore puts firstSeekBar at 0.
                notEmptyOptValue = safeUnbox(optValue);
            } else {
                notEmptyOptValue = 0;
            }
            if ((26L & dirtyFlags) != 0L) {
                LiveData<Integer> optLoadingLiveData = null;
                if (viewModel != null) {
                    optLoadingLiveData = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, optLoadingLiveData);
                if (optLoadingLiveData != null) {
                    optValue = optLoadingLiveData.getValue();
                } else {
                    optValue = null;
                }
                // Loading acts as a small integer state: 0 shows the content, and 1 shows the
                // progress bar. A null value unboxes to 0 and so shows the content. Any other
                // value, for example 2, passes false for both views.
                localLoadingValue = safeUnbox(optValue) == 0;
                local = safeUnbox(optValue) == 1;
            } else {
                local = false;
                localLoadingValue = false;
            }
            if ((28L & dirtyFlags) != 0L) {
                LiveData<Integer> optSpeedLiveData = null;
                if (viewModel != null) {
                    optSpeedLiveData = viewModel.getSpeed();
                }
                // Slot 2 observes the speed LiveData; its value feeds secondSeekBar below.
                updateLiveDataRegistration(2, optSpeedLiveData);
                if (optSpeedLiveData != null) {
                    optValue = optSpeedLiveData.getValue();
                } else {
                    optValue = null;
                }
                localBrightnessOptValue = safeUnbox(optValue);
            } else {
                localBrightnessOptValue = 0;
            }
        } else {
            localBrightnessOptValue = 0;
            localLoadingValue = false;
            local = false;
            notEmptyOptValue = 0;
        }
        // Mask 26 = 2 + 8 + 16, so visibility is reapplied only when loading, the view model or
        // everything changed.
        if ((26L & dirtyFlags) != 0L) {
            app.binding.BindingAdapters.setVisible(this.contentLayout, localLoadingValue);
            app.binding.BindingAdapters.setVisible(this.progressBar, local);
        }
        // Mask 25: brightness, view model or full rebind.
        if ((25L & dirtyFlags) != 0L) {
            this.firstSeekBar.setProgress(notEmptyOptValue);
        }
        // Mask 28: speed, view model or full rebind.
        if ((28L & dirtyFlags) != 0L) {
            this.secondSeekBar.setProgress(localBrightnessOptValue);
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
            // Bit 16 is part of every mask, so the next pass re-reads and re-registers all three
            // LiveData.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot, and fieldId 0 means the LiveData value itself
        // changed. A true result makes the base class schedule a rebind; an unknown slot returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelBrightness((MutableLiveData<Integer>) object, fieldId);
            case 1:
                return onChangeViewModelLoading((MutableLiveData<Integer>) object, fieldId);
            case 2:
                return onChangeViewModelSpeed((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBrightness(MutableLiveData<Integer> viewModelBrightness, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(MutableLiveData<Integer> viewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSpeed(MutableLiveData<Integer> viewModelSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChristmasDimDynamicViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        // Notifies property listeners, then schedules the pass that registers the new view model's
        // LiveData in all three slots.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
}
