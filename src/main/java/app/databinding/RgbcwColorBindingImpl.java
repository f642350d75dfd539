/*
 * Keeps a brightness seek bar in step with a nested value: the view model's curBean LiveData holds
 * an RGBCWBean, and that bean exposes its own brightness-percent LiveData. Both levels are
 * observed, curBean under local id 0 and the inner brightness under id 1, so replacing the bean or
 * changing its brightness marks a dirty bit and requests a rebind. executeBindings takes and
 * clears the bits under the instance lock, walks the whole chain again and writes the resulting
 * percent to the seek bar.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.control.viewmodel.RgbcwDiyViewModel;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.ZenngeControlSeekBar;
import welrerio.smartapp.device.control.bean.RGBCWBean;
import welrerio.smartapp.device.control.view.HSVColorWheel;
import welrerio.smartapp.device.control.view.HSVUnitizeColorWheel;
import welrerio.smartapp.device.control.view.RGBView;

public class RgbcwColorBindingImpl extends RgbcwBinding  {

    /**
     * The two color wheels, the RGB view and the recycler list have no binding tag and fill
     * indexes 2 to 5; they are passed to the base class but never updated here.
     */
    @Nullable
    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();
    static {
        sViewIdIndexes.put(R.id.hsvColorWheel, 2);
        sViewIdIndexes.put(R.id.hsvUnitizeColorWheel, 3);
        sViewIdIndexes.put(R.id.rgbView, 4);
        sViewIdIndexes.put(R.id.rvCustomItems, 5);
    }

    public RgbcwColorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewIdIndexes));
    }

    private RgbcwColorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed LiveData fields: curBean and the current bean's brightness
        // percent.
        super(bindingComponent, root, 2
            , (ZenngeControlSeekBar) bindings[1]
            , (LinearLayout) bindings[0]
            , (HSVColorWheel) bindings[2]
            , (HSVUnitizeColorWheel) bindings[3]
            , (RGBView) bindings[4]
            , (RecyclerView) bindings[5]
            );
        this.brightnessSeekBar.setTag(null);
        this.container.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the invalidate-all bit and is part of mask 0x1b, so the next pass
                // re-reads the chain.
                mDirtyFlags = 0x10L;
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

    @Override
    public void setRgbModel(@Nullable RgbcwDiyViewModel RgbModel) {
        // Bit 0x8 marks a new model; 13 is the bindable property id announced to observers.
        this.mRgbModel = RgbModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the curBean LiveData and id 1 is the current bean's brightness LiveData;
        // each marks its own bit on a change with field id 0.
        switch (localFieldId) {
            case 0 :
                return onChangeRgbModelCurBean((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeRgbModelCurBeanBrightnessPercent((LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRgbModelCurBean(androidx.lifecycle.MutableLiveData RgbModelCurBean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRgbModelCurBeanBrightnessPercent(LiveData<java.lang.Integer> RgbModelCurBeanBrightnessPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<RGBCWBean> rgbModelCurBean = null;
        int rgbModelCurBeanBrightnessPercentProgress = 0;
        RGBCWBean rgbModelCurBeanGetValue = null;
        java.lang.Integer rgbModelCurBeanBrightnessPercentGetValue = null;
        LiveData<java.lang.Integer> rgbModelCurBeanBrightnessPercent = null;
        RgbcwDiyViewModel rgbModel = mRgbModel;

        // 0x1b joins the bean bit 0x1, brightness bit 0x2, model bit 0x8 and invalidate-all bit
        // 0x10; any of them re-reads the whole chain, since a new bean brings a new inner
        // LiveData.
        if ((dirtyFlags & 0x1bL) != 0) {
                if (rgbModel != null) {
                    // read rgbModel.curBean
                    rgbModelCurBean = rgbModel.getCurBean();
                }
                updateLiveDataRegistration(0, rgbModelCurBean);

                if (rgbModelCurBean != null) {
                    // read rgbModel.curBean.getValue()
                    rgbModelCurBeanGetValue = rgbModelCurBean.getValue();
                }

                if (rgbModelCurBeanGetValue != null) {
                    // read rgbModel.curBean.getValue().brightnessPercent
                    rgbModelCurBeanBrightnessPercent = rgbModelCurBeanGetValue.getBrightnessPercent();
                }
                // Registration 1 is moved to the current bean's brightness LiveData, so a
                // brightness change in a bean that has been replaced no longer triggers a rebind.
                updateLiveDataRegistration(1, rgbModelCurBeanBrightnessPercent);

                if (rgbModelCurBeanBrightnessPercent != null) {
                    // read (rgbModel.curBean.getValue().brightnessPercent).getValue()
                    rgbModelCurBeanBrightnessPercentGetValue = rgbModelCurBeanBrightnessPercent.getValue();
                }
                // A null at any step (no model, no bean or no value) gives progress 0; a bean
                // whose brightness holds 40 gives progress 40.
                rgbModelCurBeanBrightnessPercentProgress = ViewDataBinding.safeUnbox(rgbModelCurBeanBrightnessPercentGetValue);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.brightnessSeekBar.setProgress(rgbModelCurBeanBrightnessPercentProgress);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rgbModel.getCurBean()
        flag 1 (0x2L): rgbModel.getCurBean().brightnessPercent
        flag 3 (0x8L): rgbModel
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
