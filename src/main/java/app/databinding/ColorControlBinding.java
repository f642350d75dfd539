/*
 * Connects five seek bars for speed, brightness, saturation, hue and delay to the matching
 * LiveData values of a LightColorViewModel, in both directions. setSettleMode stores the model and
 * schedules a pass, and executeBindings then reads each LiveData, registers this binding as its
 * observer and moves the bar to that value. When the user drags a bar, its InverseBindingListener
 * writes the new progress back into the same LiveData. mDirtyFlags is the shared state: bits 1, 2,
 * 4, 8 and 16 mark brightness, speed, saturation, hue and delay, bit 32 a new model and bit 64 a
 * full refresh.
 */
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

public class ColorControlBinding extends SymphonySettleModeBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Runs when the speed bar's progress changes and copies that progress into the model's speed
     * LiveData, doing nothing while no model or LiveData is set. The four listeners below follow
     * the same pattern for their own bar and value.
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
     * Same pattern for brightness, except the LiveData is reached through getBrightness rather
     * than a field.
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
     * Updated and cleared inside synchronized (this) blocks, so a setter's OR and the
     * read-and-clear in executeBindings cannot interleave.
     */
    public long mDirtyFlags;
    @NonNull
    public final LinearLayout mboundView0;

    static {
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
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, null, viewIdMap));
    }

    // Receives the views already mapped from the layout, as super() has to come first
    private ColorControlBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 5 reserves one observer slot for each LiveData registered in
        // executeBindings, slots 0 to 4.
        super(bindingComponent, view, 5, (ImageView) bindings[14], (RadioButton) bindings[9], (RadioButton) bindings[8], (ImageView) bindings[13], (ImageView) bindings[12], (LinearLayout) bindings[18], (LinearLayout) bindings[17], (ListView) bindings[6], (ImageView) bindings[15], (ImageView) bindings[10], (RadioGroup) bindings[7], (SeekBar) bindings[1], (SeekBar) bindings[2], (SeekBar) bindings[3], (SeekBar) bindings[4], (AppCompatSeekBar) bindings[5], (ImageView) bindings[16], (ImageView) bindings[11]);
        // Overwritten by invalidateAll below, which leaves only bit 64 so that the first pass
        // binds everything.
        this.mDirtyFlags = -1;
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.mboundView0 = linearLayout;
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
        // Bit 32 is part of all five masks in executeBindings, so a new model makes the next pass
        // re-read and re-register every LiveData. Bit 64 stays clear, so the listeners are not
        // attached again.
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        int brightness;
        int hue;
        int delay;
        int saturation;
        int speed;
        // Takes and clears the pending bits in one step, so bits set while this pass runs are kept
        // for the next one.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LightColorViewModel lightColorViewModel = this.mSettleMode;
        // 127 is the union of all seven bits; when none of them is set, every value stays 0 and no
        // bar is touched.
        if ((127 & j) != 0) {
            // 97 is 64 + 32 + 1, so brightness is re-read after a full refresh, a new model or a
            // change in the brightness LiveData. The other masks take the same form: 98 for speed,
            // 100 for saturation, 104 for hue and 112 for delay.
            if ((j & 97) != 0) {
                MutableLiveData<Integer> brightnessLiveData = lightColorViewModel != null ? lightColorViewModel.getBrightness() : null;
                // Slot 0 now follows this LiveData, so its later changes reach onFieldChange with
                // localFieldId 0; a null model leaves nothing to observe in that slot.
                updateLiveDataRegistration(0, brightnessLiveData);
                // safeUnbox turns a missing value into 0, so a null model or an unset LiveData
                // moves the bar to 0.
                brightness = ViewDataBinding.safeUnbox(brightnessLiveData != null ? brightnessLiveData.getValue() : null);
            } else {
                brightness = 0;
            }
            if ((j & 98) != 0) {
                MutableLiveData<Integer> speedLiveData = lightColorViewModel != null ? lightColorViewModel.speed : null;
                updateLiveDataRegistration(1, speedLiveData);
                speed = ViewDataBinding.safeUnbox(speedLiveData != null ? speedLiveData.getValue() : null);
            } else {
                speed = 0;
            }
            if ((j & 100) != 0) {
                MutableLiveData<Integer> saturationLiveData = lightColorViewModel != null ? lightColorViewModel.saturation : null;
                updateLiveDataRegistration(2, saturationLiveData);
                saturation = ViewDataBinding.safeUnbox(saturationLiveData != null ? saturationLiveData.getValue() : null);
            } else {
                saturation = 0;
            }
            if ((j & 104) != 0) {
                MutableLiveData<Integer> hueLiveData = lightColorViewModel != null ? lightColorViewModel.hue : null;
                updateLiveDataRegistration(3, hueLiveData);
                hue = ViewDataBinding.safeUnbox(hueLiveData != null ? hueLiveData.getValue() : null);
            } else {
                hue = 0;
            }
            if ((j & 112) != 0) {
                MutableLiveData<Integer> delayLiveData = lightColorViewModel != null ? lightColorViewModel.delay : null;
                updateLiveDataRegistration(4, delayLiveData);
                delay = ViewDataBinding.safeUnbox(delayLiveData != null ? delayLiveData.getValue() : null);
            } else {
                delay = 0;
            }
        } else {
            saturation = 0;
            brightness = 0;
            delay = 0;
            speed = 0;
            hue = 0;
        }
        // Example: after only the speed LiveData changes, j is 2, so this is the only check that
        // passes and only the speed bar moves.
        if ((j & 98) != 0) {
            SeekBarBindingAdapter.setProgress(this.speedSeekBar, speed);
        }
        // Bit 64 comes only from invalidateAll, so the five inverse listeners are attached on the
        // first pass and on later full refreshes, not on each value change.
        if ((j & 64) != 0) {
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.speedSeekBar, null, null, null, this.firstSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.brightnessSeekBar, null, null, null, this.secondSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.saturationSeekBar, null, null, null, this.thirdSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.hueSeekBar, null, null, null, this.fourthSeekListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.delaySeekBar, null, null, null, this.fifthSeekListener);
        }
        if ((j & 97) != 0) {
            SeekBarBindingAdapter.setProgress(this.brightnessSeekBar, brightness);
        }
        if ((j & 100) != 0) {
            SeekBarBindingAdapter.setProgress(this.saturationSeekBar, saturation);
        }
        if ((j & 104) != 0) {
            SeekBarBindingAdapter.setProgress(this.hueSeekBar, hue);
        }
        if ((j & 112) != 0) {
            SeekBarBindingAdapter.setProgress(this.delaySeekBar, delay);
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeSettleModeBrightness((MutableLiveData) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeSettleModeSpeed((MutableLiveData) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeSettleModeSaturation((MutableLiveData) object, fieldId);
        }
        if (localFieldId == 3) {
            return onChangeSettleModeHue((MutableLiveData) object, fieldId);
        }
        if (localFieldId != 4) {
            return false;
        }
        return onChangeSettleModeDelay((MutableLiveData) object, fieldId);
    }

    private boolean onChangeSettleModeBrightness(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        // Only fieldId 0 marks the value dirty; any other id returns false and leaves the flags as
        // they are.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 on its own selects only the brightness bar in the next pass (mask 97).
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeSettleModeSpeed(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 drives the speed update (mask 98).
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeSettleModeSaturation(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 drives the saturation update (mask 100).
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeSettleModeHue(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 8 drives the hue update (mask 104).
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeSettleModeDelay(MutableLiveData<Integer> mutableLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 16 drives the delay update (mask 112).
            this.mDirtyFlags |= 16;
        }
        return true;
    }
}
