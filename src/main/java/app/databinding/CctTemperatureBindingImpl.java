/*
 * Keeps a color-temperature panel in step with a CustomCctViewModel. Brightness percent drives a
 * text label and a seek bar, the cct value drives a CCTTemperatureView, and the cct percent sets a
 * bordered text's background color. setCctModel and the three LiveData change callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the instance lock, re-reads just the flagged values and writes them to the views. Each
 * LiveData is registered under a local field id that onFieldChange maps back to its own dirty bit,
 * so ids and bits must stay paired.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.control.viewmodel.CustomCctViewModel;
import app.util.text.TextHelper;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeControlSeekBar;
import welrerio.smartapp.device.control.view.BorderTextView;
import welrerio.smartapp.device.control.view.CCTTemperatureView;

public class CctTemperatureBindingImpl extends CctTempBinding  {

    /**
     * Maps a view id that has no binding tag to its slot in the bindings array; the recycler list
     * lands at index 5, which the private constructor reads back.
     */
    @Nullable
    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();
    static {
        sViewIdIndexes.put(R.id.rvCustomItems, 5);
    }

    public CctTemperatureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are collected from the layout: indexes 0 to 4 come from tagged views and index
        // 5 comes from sViewIdIndexes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIdIndexes));
    }

    private CctTemperatureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData fields this binding observes, matching local ids 0, 1
        // and 2 used by onFieldChange and executeBindings.
        super(bindingComponent, root, 3
            , (TextView) bindings[2]
            , (CCTTemperatureView) bindings[3]
            , (LinearLayout) bindings[0]
            , (BorderTextView) bindings[1]
            , (RecyclerView) bindings[5]
            , (ZenngeControlSeekBar) bindings[4]
            );
        // Tags on the bound views are cleared once the views are captured, and the root is tagged
        // with this binding so the binding can be found from the view.
        this.label.setTag(null);
        this.container.setTag(null);
        this.seekBar.setTag(null);
        this.cctTemperatureView.setTag(null);
        this.borderText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Schedules the first full bind so every view gets its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the invalidate-all bit 0x20, which every mask in
                // executeBindings includes, so the next pass rebuilds all three groups.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swapping the model sets bit 0x10, which all three masks include, so every LiveData is
     * re-read from the new model and re-registered; id 13 is the bindable property announced to
     * observers.
     */
    @Override
    public void setCctModel(@Nullable CustomCctViewModel CctModel) {
        this.mCctModel = CctModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed LiveData by the local id it was registered under: 0 is
        // brightness percent, 1 is cct and 2 is cct percent; unknown ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeCctModelBrightnessPercent((LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeCctModelCct((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeCctModelCctPercent((LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with field id 0, which marks bit 0x1 and returns true so a rebind
     * follows; any other id is ignored.
     */
    private boolean onChangeCctModelBrightnessPercent(LiveData<java.lang.Integer> CctModelBrightnessPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for cct, marking bit 0x2.
     */
    private boolean onChangeCctModelCct(androidx.lifecycle.MutableLiveData CctModelCct, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for cct percent, marking bit 0x4.
     */
    private boolean onChangeCctModelCctPercent(LiveData<java.lang.Integer> CctModelCctPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The pending bits are copied and zeroed in one locked step, so a change that arrives
        // during the pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cctModelBrightnessPercentToString = null;
        java.lang.String cctModelBrightnessPercentPct = null;
        java.lang.Float cctModelCctGetValue = null;
        float cctModelCctProgressFloat = 0f;
        int cctModelBrightnessPercentProgressInt = 0;
        CustomCctViewModel cctModel = mCctModel;
        LiveData<java.lang.Integer> cctModelBrightnessPercent = null;
        java.lang.Integer cctModelCctPercentGetValue = null;
        java.lang.Integer cctModelBrightnessPercentGetValue = null;
        int cctModelCctPercentProgressInt = 0;
        LiveData<java.lang.Float> cctModelCct = null;
        LiveData<java.lang.Integer> cctModelCctPercent = null;

        // 0x37 is the union of the three groups below. 0x31 is brightness (0x1) plus model (0x10)
        // plus invalidate-all (0x20), and 0x32 and 0x34 do the same for cct and cct percent.
        if ((dirtyFlags & 0x37L) != 0) {
                if ((dirtyFlags & 0x31L) != 0) {
                    if (cctModel != null) {
                        // read cctModel.brightnessPercent
                        cctModelBrightnessPercent = cctModel.getBrightnessPercent();
                    }
                    // Points the observer for local id 0 at the current LiveData, which is null
                    // when there is no model.
                    updateLiveDataRegistration(0, cctModelBrightnessPercent);
                    if (cctModelBrightnessPercent != null) {
                        // read cctModel.brightnessPercent.getValue()
                        cctModelBrightnessPercentGetValue = cctModelBrightnessPercent.getValue();
                    }
                    cctModelBrightnessPercentToString = cctModelBrightnessPercentGetValue != null ? cctModelBrightnessPercentGetValue.toString() : null;
                    // safeUnbox turns a null value into 0; a brightness of 75 gives seek bar
                    // progress 75 and label text 75%.
                    cctModelBrightnessPercentProgressInt = ViewDataBinding.safeUnbox(cctModelBrightnessPercentGetValue);
                    cctModelBrightnessPercentPct = cctModelBrightnessPercentToString + "%";
                }
                if ((dirtyFlags & 0x32L) != 0) {
                    if (cctModel != null) {
                        // read cctModel.cct
                        cctModelCct = cctModel.getCct();
                    }
                    updateLiveDataRegistration(1, cctModelCct);
                    if (cctModelCct != null) {
                        // read cctModel.cct.getValue()
                        cctModelCctGetValue = cctModelCct.getValue();
                    }
                    // A missing cct value falls back to 0.0.
                    cctModelCctProgressFloat = cctModelCctGetValue != null ? cctModelCctGetValue : 0.0F;
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (cctModel != null) {
                        // read cctModel.cctPercent
                        cctModelCctPercent = cctModel.getCctPercent();
                    }
                    updateLiveDataRegistration(2, cctModelCctPercent);
                    if (cctModelCctPercent != null) {
                        // read cctModel.cctPercent.getValue()
                        cctModelCctPercentGetValue = cctModelCctPercent.getValue();
                    }
                    // A null cct percent unboxes to 0.
                    cctModelCctPercentProgressInt = ViewDataBinding.safeUnbox(cctModelCctPercentGetValue);
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, cctModelBrightnessPercentPct);
            this.seekBar.setProgress(cctModelBrightnessPercentProgressInt);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            CCTTemperatureView temperatureView = this.cctTemperatureView;
            // The progress is written only when the view's current value differs, so a rebind does
            // not push the same value back into the view.
            if (temperatureView.getCurrentValue() != cctModelCctProgressFloat) {
                temperatureView.setProgress(cctModelCctProgressFloat);
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The unboxed cct percent is passed directly as the background color int.
            this.borderText.setBackgroundColor(cctModelCctPercentProgressInt);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cctModel.getBrightnessPercent()
        flag 1 (0x2L): cctModel.getCct()
        flag 2 (0x4L): cctModel.getCctPercent()
        flag 4 (0x10L): cctModel
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
