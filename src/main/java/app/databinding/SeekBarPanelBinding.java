/*
 * Binds a value condition panel to a ValueConditionViewModel. Four LiveData labels feed the city
 * label, toolbar title, value text and unit text, and two icons step the current value down or up
 * within the model's min and max. Each LiveData has its own observer slot: a change sets a dirty
 * bit through onFieldChange, and executeBindings rereads only the sources whose bits are set,
 * moving the observers as it goes. setViewModel marks all four sources dirty at once, and
 * invalidateAll also reattaches the click listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.scene.edit.ValueConditionViewModel;
import app.ui.listener2.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import welrerio.smartapp.R;

public class SeekBarPanelBinding extends ConditionValueOperateBinding implements ItemClickListener.ItemClickCallback {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView cityLabel;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bits 1, 2, 4 and 8 mark changes in the max label, display text, name label and min label
     * LiveData; bit 16 marks a new view model and bit 32 a full refresh.
     */
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.next, 7);
        sViewsWithIds.put(R.id.ll_city, 8);
        sViewsWithIds.put(R.id.city_name, 9);
        sViewsWithIds.put(R.id.RadioGroup, 10);
        sViewsWithIds.put(R.id.lt_btn, 11);
        sViewsWithIds.put(R.id.eq_btn, 12);
        sViewsWithIds.put(R.id.rt_btn, 13);
        sViewsWithIds.put(R.id.LinearLayout, 14);
        sViewsWithIds.put(R.id.seekBar, 15);
    }

    @Nullable
    public final View.OnClickListener increaseListener;
    /**
     * Uses id 1, the decrease case; it is attached to ivOperateIcon.
     */
    @Nullable
    public final View.OnClickListener decreaseListener;

    public SeekBarPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: 0 to 6 hold the tagged views and 7 to 15 hold the id-only views from
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private SeekBarPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves one observer slot for each LiveData label; the casts
        // hand the mapped views to the superclass fields in its parameter order.
        super(bindingComponent, root, 4,
                (LinearLayout) bindings[14]
                , (RadioGroup) bindings[10]
                , (TextView) bindings[9]
                , (RadioButton) bindings[12]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[8]
                , (RadioButton) bindings[11]
                , (TextView) bindings[7]
                , (RadioButton) bindings[13]
                , (SeekBar) bindings[15]
                , (Toolbar) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
        );
        this.ivOperateIcon.setTag(null);
        this.ivOperateAction.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cityLabel = (TextView) bindings[3];
        this.cityLabel.setTag(null);
        this.toolbar.setTag(null);
        this.tvValue.setTag(null);
        this.tvUnit.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        increaseListener = new ItemClickListener(this, 2);
        decreaseListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ValueConditionViewModel viewModel) {
        // Bit 16 is part of every label mask, so a new view model rereads all four LiveData and
        // moves the observers to them.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View v) {
        switch (position) {
            case 1: {
                ValueConditionViewModel viewModel = this.mViewModel;
                boolean viewModelValid = viewModel != null;
                if (viewModelValid) {
                    // The current value must be non-null; checkNotNull throws otherwise, and the
                    // value is checked the same way again when it is reread below.
                    Integer value = viewModel.getCurrentValue().getValue();
                    Intrinsics.checkNotNull(value);
                    // Checks the value is above min, then subtracts step and clamps the result
                    // at min, e.g. value 5, min 4, step 3 gives 4.
                    if (Intrinsics.compare(value.intValue(), viewModel.valueProperty.min) > 0) {
                        MutableLiveData<Integer> currentValueLiveData = viewModel.getCurrentValue();
                        Integer latestValue = currentValueLiveData.getValue();
                        Intrinsics.checkNotNull(latestValue);
                        currentValueLiveData.setValue(Integer.valueOf(Math.max(latestValue.intValue() - viewModel.valueProperty.step, viewModel.valueProperty.min)));
                    }
                }
                break;
            }
            case 2: {
                ValueConditionViewModel viewModel = this.mViewModel;
                boolean viewModelValid = viewModel != null;
                if (viewModelValid) {
                    Integer value = viewModel.getCurrentValue().getValue();
                    Intrinsics.checkNotNull(value);
                    // Likewise checks the value is below max and clamps at max, so value 9,
                    // max 10, step 5 gives 10.
                    if (Intrinsics.compare(value.intValue(), viewModel.valueProperty.max) < 0) {
                        MutableLiveData<Integer> currentValueLiveData = viewModel.getCurrentValue();
                        Integer latestValue = currentValueLiveData.getValue();
                        Intrinsics.checkNotNull(latestValue);
                        currentValueLiveData.setValue(Integer.valueOf(Math.min(latestValue.intValue() + viewModel.valueProperty.step, viewModel.valueProperty.max)));
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 map to bits 1, 2, 4 and 8. fieldId 0 is a change of the whole value, and
        // returning true asks for a rebind. For example, a new min label value arrives on slot 3
        // and sets bit 8.
        switch (localFieldId) {
            case 0: {
                MutableLiveData observable = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                LiveData observable = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                MutableLiveData observable = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                MutableLiveData observable = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 8;
                    }
                    return true;
                }
                return false;
            }
        }
        // Slots outside 0 to 3 are ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the pending bits under the lock, so bits set during the pass
            // survive to the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelName1 = null;
        String viewModelMinLabel = null;
        String viewModelDisplayText = null;
        String viewModelMaxLabelValue = null;
        ValueConditionViewModel viewModel = this.mViewModel;
        // Mask 63 matches any bit. Each inner mask adds bits 16 and 32 to one label's own bit; for
        // example, 49 is 32 + 16 + 1 for the max label.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 49) != 0) {
                LiveData<String> viewModelMaxLabel = null;
                if (viewModel != null) {
                    viewModelMaxLabel = viewModel.getMaxLabel();
                }
                // Moves observer slot 0 to the current max label LiveData, or clears it when there
                // is no view model, so later changes set bit 1.
                updateLiveDataRegistration(0, viewModelMaxLabel);
                if (viewModelMaxLabel != null) {
                    viewModelMaxLabelValue = viewModelMaxLabel.getValue();
                }
            }
            if ((dirtyFlags & 50) != 0) {
                LiveData<String> viewModelDisplayText1 = null;
                if (viewModel != null) {
                    viewModelDisplayText1 = viewModel.getDisplayText();
                }
                updateLiveDataRegistration(1, viewModelDisplayText1);
                if (viewModelDisplayText1 != null) {
                    viewModelDisplayText = viewModelDisplayText1.getValue();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                LiveData<String> viewModelName = null;
                if (viewModel != null) {
                    // The name label's value is stored in viewModelMinLabel and later shown as the
                    // toolbar title.
                    viewModelName = viewModel.getNameLabel();
                }
                updateLiveDataRegistration(2, viewModelName);
                if (viewModelName != null) {
                    viewModelMinLabel = viewModelName.getValue();
                }
            }
            if ((dirtyFlags & 56) != 0) {
                LiveData<String> viewModelMinLabel1 = null;
                if (viewModel != null) {
                    // The min label's value is stored in viewModelName1 and later written to
                    // tvValue.
                    viewModelMinLabel1 = viewModel.getMinLabel();
                }
                updateLiveDataRegistration(3, viewModelMinLabel1);
                if (viewModelMinLabel1 != null) {
                    viewModelName1 = viewModelMinLabel1.getValue();
                }
            }
        }
        // The listeners never change, so they are attached only on a full refresh (bit 32).
        if ((dirtyFlags & 32) != 0) {
            this.ivOperateIcon.setOnClickListener(decreaseListener);
            this.ivOperateAction.setOnClickListener(increaseListener);
        }
        if ((dirtyFlags & 50) != 0) {
            // The display text goes to cityLabel; a missing view model or a null LiveData value
            // clears the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityLabel, viewModelDisplayText);
        }
        if ((dirtyFlags & 52) != 0) {
            this.toolbar.setTitle(viewModelMinLabel);
        }
        if ((dirtyFlags & 56) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, viewModelName1);
        }
        if ((dirtyFlags & 49) != 0) {
            // The max label value is shown in tvUnit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUnit, viewModelMaxLabelValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 alone passes every mask above, so the next pass rereads all labels and
            // attaches the listeners.
            mDirtyFlags = 32;
        }
        requestRebind();
    }
}
