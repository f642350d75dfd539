package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.control.viewmodel.LightColorViewModel;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import welrerio.smartapp.R;

/**
 * Binds the color control layout: five seek bars kept two-way in sync with the speed, brightness,
 * saturation, hue and delay values of the settle mode view model.
 */
public class ColorControlBinding extends SymphonySettleModeBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Pushes the speed seek bar's progress back into the view model; does nothing while no view
     * model or no speed value is set.
     */
    public InverseBindingListener firstSeekListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int progress = ColorControlBinding.this.speedSeekBar.getProgress();
            LightColorViewModel lightColorViewModel = ColorControlBinding.this.mSettleMode;
            if (lightColorViewModel == null) {
                return;
            }
            MutableLiveData<Integer> mutableLiveData = lightColorViewModel.speed;
            if (mutableLiveData == null) {
                return;
            }
            mutableLiveData.setValue(progress);
        }
    };
    /**
     * Same as the speed listener, for the brightness seek bar and value.
     */
    public InverseBindingListener secondSeekListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int progress = ColorControlBinding.this.brightnessSeekBar.getProgress();
            LightColorViewModel lightColorViewModel = ColorControlBinding.this.mSettleMode;
            if (lightColorViewModel == null) {
                return;
            }
            MutableLiveData<Integer> mutableLiveData = lightColorViewModel.getBrightness();
            if (mutableLiveData == null) {
                return;
            }
            mutableLiveData.setValue(progress);
        }
    };
    /**
     * Same as the speed listener, for the saturation seek bar and value.
     */
    public InverseBindingListener thirdSeekListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int progress = ColorControlBinding.this.saturationSeekBar.getProgress();
            LightColorViewModel lightColorViewModel = ColorControlBinding.this.mSettleMode;
            if (lightColorViewModel == null) {
                return;
            }
            MutableLiveData<Integer> mutableLiveData = lightColorViewModel.saturation;
            if (mutableLiveData == null) {
                return;
            }
            mutableLiveData.setValue(progress);
        }
    };
    /**
     * Same as the speed listener, for the hue seek bar and value.
     */
    public InverseBindingListener fourthSeekListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int progress = ColorControlBinding.this.hueSeekBar.getProgress();
            LightColorViewModel lightColorViewModel = ColorControlBinding.this.mSettleMode;
            if (lightColorViewModel == null) {
                return;
            }
            MutableLiveData<Integer> mutableLiveData = lightColorViewModel.hue;
            if (mutableLiveData == null) {
                return;
            }
            mutableLiveData.setValue(progress);
        }
    };
    /**
     * Same as the speed listener, for the delay seek bar and value.
     */
    public InverseBindingListener fifthSeekListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int progress = ColorControlBinding.this.delaySeekBar.getProgress();
            LightColorViewModel lightColorViewModel = ColorControlBinding.this.mSettleMode;
            if (lightColorViewModel == null) {
                return;
            }
            MutableLiveData<Integer> mutableLiveData = lightColorViewModel.delay;
            if (mutableLiveData == null) {
                return;
            }
            mutableLiveData.setValue(progress);
        }
    };
    /**
     * Bits 1, 2, 4, 8 and 16 mark brightness, speed, saturation, hue and delay as changed, 32
     * marks a new view model, and 64 marks a full rebind.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
        // Indexes 6 to 18 are views without bindings; indexes 0 to 5 are the root and the five
        // seek bars.
        viewIdMap.put(R.id.lv, 6);
        viewIdMap.put(R.id.rg_change_color, 7);
        viewIdMap.put(R.id.btn_fore, 8);
        viewIdMap.put(R.id.btn_back, 9);
        viewIdMap.put(R.id.red, 10);
        viewIdMap.put(R.id.yellow, 11);
        viewIdMap.put(R.id.green, 12);
        viewIdMap.put(R.id.cyan, 13);
        viewIdMap.put(R.id.blue, 14);
        viewIdMap.put(R.id.purple, 15);
        viewIdMap.put(R.id.white, 16);
        viewIdMap.put(R.id.ll_fore, 17);
        viewIdMap.put(R.id.ll_back, 18);
    }

    public ColorControlBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The layout holds 19 views, so the mapped array has indexes 0 to 18.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, null, viewIdMap));
    }

    // Receives the views already mapped from the layout, as super() has to come first
    private ColorControlBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The argument order must match the superclass constructor, not the view index order.
        super(bindingComponent, view, 5, (ImageView) objArr[14], (RadioButton) objArr[9], (RadioButton) objArr[8], (ImageView) objArr[13], (ImageView) objArr[12], (LinearLayout) objArr[18], (LinearLayout) objArr[17], (ListView) objArr[6], (ImageView) objArr[15], (ImageView) objArr[10], (RadioGroup) objArr[7], (SeekBar) objArr[1], (SeekBar) objArr[2], (SeekBar) objArr[3], (SeekBar) objArr[4], (AppCompatSeekBar) objArr[5], (ImageView) objArr[16], (ImageView) objArr[11]);
        // All bits set, so the first rebind refreshes everything.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        // Clearing the layout tags keeps the binding from mapping these views a second time.
        linearLayout.setTag(null);
        this.speedSeekBar.setTag(null);
        this.brightnessSeekBar.setTag(null);
        this.saturationSeekBar.setTag(null);
        this.hueSeekBar.setTag(null);
        this.delaySeekBar.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setSettleMode(@Nullable LightColorViewModel lightColorViewModel) {
        this.mSettleMode = lightColorViewModel;
        synchronized (this) {
            // A new view model affects all five values, so each value's mask below includes 32.
            this.mDirtyFlags |= 32;
        }
        // Property id 13 belongs to the settle mode property.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        int i;
        int i2;
        int i3;
        int i4;
        int i5;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LightColorViewModel lightColorViewModel = this.mSettleMode;
        // 127 covers all seven bits, 1 to 64.
        if ((127 & j) != 0) {
            // 97 is 64, 32 and 1: a full rebind, a new view model or a brightness change.
            if ((j & 97) != 0) {
                MutableLiveData<Integer> mutableLiveData = lightColorViewModel != null ? lightColorViewModel.getBrightness() : null;
                // Slot 0 must agree with the branch for 0 in onFieldChange; the other values take
                // slots 1 to 4 the same way.
                updateLiveDataRegistration(0, mutableLiveData);
                // A missing view model or an empty value gives 0.
                i = ViewDataBinding.safeUnbox(mutableLiveData != null ? mutableLiveData.getValue() : null);
            } else {
                i = 0;
            }
            if ((j & 98) != 0) {
                MutableLiveData<Integer> mutableLiveData2 = lightColorViewModel != null ? lightColorViewModel.speed : null;
                updateLiveDataRegistration(1, mutableLiveData2);
                i5 = ViewDataBinding.safeUnbox(mutableLiveData2 != null ? mutableLiveData2.getValue() : null);
            } else {
                i5 = 0;
            }
            if ((j & 100) != 0) {
                MutableLiveData<Integer> mutableLiveData3 = lightColorViewModel != null ? lightColorViewModel.saturation : null;
                updateLiveDataRegistration(2, mutableLiveData3);
                i4 = ViewDataBinding.safeUnbox(mutableLiveData3 != null ? mutableLiveData3.getValue() : null);
            } else {
                i4 = 0;
            }
            if ((j & 104) != 0) {
                MutableLiveData<Integer> mutableLiveData4 = lightColorViewModel != null ? lightColorViewModel.hue : null;
                updateLiveDataRegistration(3, mutableLiveData4);
                i2 = ViewDataBinding.safeUnbox(mutableLiveData4 != null ? mutableLiveData4.getValue() : null);
            } else {
                i2 = 0;
            }
            if ((j & 112) != 0) {
                MutableLiveData<Integer> mutableLiveData5 = lightColorViewModel != null ? lightColorViewModel.delay : null;
                updateLiveDataRegistration(4, mutableLiveData5);
                i3 = ViewDataBinding.safeUnbox(mutableLiveData5 != null ? mutableLiveData5.getValue() : null);
            } else {
                i3 = 0;
            }
        } else {
            i4 = 0;
            i = 0;
            i3 = 0;
            i5 = 0;
            i2 = 0;
        }
        if ((j & 98) != 0) {
            SeekBarBindingAdapter.setProgress(this.speedSeekBar, i5);
        }
        // The listeners are attached only on a full rebind, because they read the view model each
        // time they fire.
        if ((j & 64) != 0) {
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.speedSeekBar, null, null, null, this.firstSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.brightnessSeekBar, null, null, null, this.secondSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.saturationSeekBar, null, null, null, this.thirdSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.hueSeekBar, null, null, null, this.fourthSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.delaySeekBar, null, null, null, this.fifthSeekListener);
        }
        if ((j & 97) != 0) {
            SeekBarBindingAdapter.setProgress(this.brightnessSeekBar, i);
        }
        if ((j & 100) != 0) {
            SeekBarBindingAdapter.setProgress(this.saturationSeekBar, i4);
        }
        if ((j & 104) != 0) {
            SeekBarBindingAdapter.setProgress(this.hueSeekBar, i2);
        }
        if ((j & 112) != 0) {
            SeekBarBindingAdapter.setProgress(this.delaySeekBar, i3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        if (i == 0) {
            return onChangeSettleModeBrightness((MutableLiveData) obj, i2);
        }
        if (i == 1) {
            return onChangeSettleModeSpeed((MutableLiveData) obj, i2);
        }
        if (i == 2) {
            return onChangeSettleModeSaturation((MutableLiveData) obj, i2);
        }
        if (i == 3) {
            return onChangeSettleModeHue((MutableLiveData) obj, i2);
        }
        if (i != 4) {
            return false;
        }
        return onChangeSettleModeDelay((MutableLiveData) obj, i2);
    }

    private boolean onChangeSettleModeBrightness(MutableLiveData<Integer> mutableLiveData, int i) {
        // Only change id 0 marks brightness dirty; other ids are ignored.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSettleModeSpeed(MutableLiveData<Integer> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeSettleModeSaturation(MutableLiveData<Integer> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeSettleModeHue(MutableLiveData<Integer> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeSettleModeDelay(MutableLiveData<Integer> mutableLiveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }
}
