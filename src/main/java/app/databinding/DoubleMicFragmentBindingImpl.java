/*
 * Keeps the dual microphone screen in step with a DoubleMicViewModel and sends user input back to
 * it. Five LiveData values are observed in numbered slots. When one changes, or the model is
 * replaced, a bit is set in mDirtyFlags. executeBindings later re-reads only the values whose bits
 * are set and pushes them into the label, app mic toggle, seek bar and device toggle. A click on
 * the device toggle goes through onItemClick, which flips micOn and, depending on the mic mode,
 * posts a switch event, stops or resumes the mic, or reports failure. The seek bar reports only
 * the end of a drag, through mCallback1.
 */
package app.databinding;

import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.ui.listener2.ItemClickListener;
import app.ui.listener2.MicSeekBarListener;
import app.data.AppUtils;
import app.ui.image.OneShot;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.bean.MicMode;
import welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel;

public class DoubleMicFragmentBindingImpl extends DoubleMicFragmentBinding implements MicSeekBarListener.Marker, ItemClickListener.ItemClickCallback {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Ids 5 to 14 are views without expressions, located by id. Slots 0 to 4 are the root and
        // the four expression views, found by their layout tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view1, 5);
        sViewsWithIds.put(R.id.fl, 6);
        sViewsWithIds.put(R.id.gl_view, 7);
        sViewsWithIds.put(R.id.app_mic, 8);
        sViewsWithIds.put(R.id.iv_app_mic, 9);
        sViewsWithIds.put(R.id.tv_app_mic, 10);
        sViewsWithIds.put(R.id.device_mic, 11);
        sViewsWithIds.put(R.id.iv_device_mic, 12);
        sViewsWithIds.put(R.id.tv_device_mic, 13);
        sViewsWithIds.put(R.id.tv_note, 14);
    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Click listener for the device toggle, created once in the constructor and attached during a
     * full binding pass.
     */
    @Nullable
    public final View.OnClickListener mCallback2;
    /**
     * End-of-drag listener for the volume seek bar; only the stop-tracking slot of the seek bar
     * adapter receives it.
     */
    @Nullable
    public final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mCallback1;

    public DoubleMicFragmentBindingImpl(@Nullable DataBindingComponent mBindingComponent, @NonNull View root) {
        // mapBindings fills 15 slots, one per view index used below, before the private
        // constructor runs.
        this(mBindingComponent, root, mapBindings(mBindingComponent, root, 15, null, sViewsWithIds));
    }
    private DoubleMicFragmentBindingImpl(DataBindingComponent mBindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots, one per LiveData registered in
        // executeBindings.
        super(mBindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.SeekBar) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.TextureView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[5]
            );
        // Clears the layout tags that mapBindings used to find the four expression views.
        this.appMicLabel.setTag(null);
        this.appMicToggle.setTag(null);
        this.volumeSeekBar.setTag(null);
        this.deviceMicToggle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // listeners
        mCallback2 = new ItemClickListener(this, 1);
        // Both listeners exist before invalidateAll, so the pass it schedules has non-null
        // callbacks to attach.
        mCallback1 = new MicSeekBarListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the listener bit 0x40 is set, yet every mask in executeBindings contains
                // it: 0x61, 0x62, 0x64, 0x68 and 0x70 all include 0x40. A full invalidation
                // therefore re-reads all five values and reattaches the listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DoubleMicViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every value mask, so replacing the model re-reads all five
            // LiveData and moves their observers to the new instances. The listener bit is not
            // set, so the listeners are not reattached.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration, so case n is the
        // LiveData registered in slot n; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMicOn((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelDeviceColorVisible((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelModeText((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelMusicColorVisible((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelSensitivity((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMicOn(androidx.lifecycle.MutableLiveData ViewModelMicOn, int fieldId) {
        // fieldId 0 signals a change to the LiveData as a whole. Only then is bit 0x1 set and true
        // returned, which makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDeviceColorVisible(androidx.lifecycle.MutableLiveData ViewModelDeviceColorVisible, int fieldId) {
        // Same pattern for deviceColorVisible with bit 0x2; the next three handlers use 0x4, 0x8
        // and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelModeText(androidx.lifecycle.MutableLiveData ViewModelModeText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMusicColorVisible(androidx.lifecycle.MutableLiveData ViewModelMusicColorVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSensitivity(androidx.lifecycle.MutableLiveData ViewModelSensitivity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change that arrives while views are
            // updating sets a fresh bit and is handled by the next pass rather than lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean viewModelMicOnGetValue = null;
        Boolean viewModelDeviceColorVisibleGetValue = null;
        LiveData viewModelMicOn = null;
        int viewModelSensitivityUnboxed = 0;
        String viewModelModeTextGetValue = null;
        DoubleMicViewModel viewModel = mViewModel;
        LiveData viewModelDeviceColorVisible = null;
        boolean viewModelDeviceColorVisibleGetValueBoolean1 = false;
        LiveData viewModelModeText = null;
        LiveData viewModelMusicColorVisible = null;
        boolean viewModelMusicColorVisibleGetValueBoolean1 = false;
        Integer viewModelSensitivityGetValue = null;
        LiveData viewModelSensitivity = null;
        Boolean viewModelMusicColorVisibleGetValue = null;
        boolean viewModelMusicColorVisibleGetValueBoolean0 = false;
        boolean viewModelDeviceColorVisibleGetValueBoolean0 = false;
        boolean viewModelMicOnGetValueBoolean0 = false;

        // 0x7f covers every flag; when none is set, no value is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each value mask is its own bit plus 0x60, the model and full-invalidation bits. For
            // example, setViewModel alone (0x20) enters all five blocks, while a micOn change
            // alone (0x1) enters only this one.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.micOn
                        viewModelMicOn = viewModel.getMicOn();
                    }
                    // Registering even when viewModelMicOn is null unregisters the observer from a
                    // previous model's LiveData, so an old model stops triggering rebinds.
                    updateLiveDataRegistration(0, viewModelMicOn);


                    if (viewModelMicOn != null) {
                        // read viewModel.micOn.getValue()
                        viewModelMicOnGetValue = (Boolean) viewModelMicOn.getValue();
                    }
                    // safeUnbox turns a null value into false, so an unset micOn leaves the device
                    // toggle unselected.
                    viewModelMicOnGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMicOnGetValue);
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.deviceColorVisible
                        viewModelDeviceColorVisible = viewModel.getDeviceColorVisible();
                    }
                    updateLiveDataRegistration(1, viewModelDeviceColorVisible);


                    if (viewModelDeviceColorVisible != null) {
                        // read viewModel.deviceColorVisible.getValue()
                        viewModelDeviceColorVisibleGetValue = (Boolean) viewModelDeviceColorVisible.getValue();
                    }
                    viewModelDeviceColorVisibleGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDeviceColorVisibleGetValue);


                    // read !viewModel.deviceColorVisible.getValue()
                    viewModelDeviceColorVisibleGetValueBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(!viewModelDeviceColorVisibleGetValueBoolean0);
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.modeText
                        viewModelModeText = viewModel.getModeText();
                    }
                    updateLiveDataRegistration(2, viewModelModeText);


                    // A missing model or unset value leaves viewModelModeTextGetValue null, and
                    // that null is what setText receives.
                    if (viewModelModeText != null) {
                        // read viewModel.modeText.getValue()
                        viewModelModeTextGetValue = (String) viewModelModeText.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.musicColorVisible
                        viewModelMusicColorVisible = viewModel.getMusicColorVisible();
                    }
                    updateLiveDataRegistration(3, viewModelMusicColorVisible);


                    if (viewModelMusicColorVisible != null) {
                        // read viewModel.musicColorVisible.getValue()
                        viewModelMusicColorVisibleGetValue = (Boolean) viewModelMusicColorVisible.getValue();
                    }
                    viewModelMusicColorVisibleGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMusicColorVisibleGetValue);


                    // read !viewModel.musicColorVisible.getValue()
                    viewModelMusicColorVisibleGetValueBoolean1 = androidx.databinding.ViewDataBinding.safeUnbox(!viewModelMusicColorVisibleGetValueBoolean0);
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sensitivity
                        viewModelSensitivity = viewModel.getSensitivity();
                    }
                    updateLiveDataRegistration(4, viewModelSensitivity);


                    if (viewModelSensitivity != null) {
                        // read viewModel.sensitivity.getValue()
                        viewModelSensitivityGetValue = (Integer) viewModelSensitivity.getValue();
                    }
                    // A null sensitivity unboxes to 0, so without a model the seek bar progress
                    // becomes 0.
                    viewModelSensitivityUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSensitivityGetValue);
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // setVisible gets the negation of deviceColorVisible: true when it is false or null,
            // false when it is true. The modeText block below writes the same label's text.
            app.binding.BindingAdapters.setVisible(this.appMicLabel, viewModelDeviceColorVisibleGetValueBoolean1);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appMicLabel, viewModelModeTextGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Same negation for musicColorVisible: the app mic toggle's setVisible gets true when
            // it is false or null.
            app.binding.BindingAdapters.setVisible(this.appMicToggle, viewModelMusicColorVisibleGetValueBoolean1);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.volumeSeekBar, viewModelSensitivityUnboxed);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Only the stop-tracking slot is filled, so drag start, progress changes and two-way
            // updates are not reported. This runs only when the listener bit is set, that is,
            // after invalidateAll.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.volumeSeekBar, null, this.mCallback1, null, null);
            this.deviceMicToggle.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The device toggle's selected state mirrors micOn, so the flip done in onItemClick
            // shows once the LiveData change is rebound.
            this.deviceMicToggle.setSelected(viewModelMicOnGetValueBoolean0);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int index, View view) {
        // Handles the device toggle click; nothing happens when the model or its micOn LiveData is
        // null.
        DoubleMicViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            LiveData viewModelMicOn = viewModel.getMicOn();
            if (viewModelMicOn != null) {
                // The cast value is unboxed, so micOn must hold a non-null Boolean when the toggle
                // is clicked.
                if ((Boolean) viewModelMicOn.getValue()) {
                    // the microphone is on: switch it off
                    viewModel.getMicOn().setValue(Boolean.FALSE);
                    // The mode is read after micOn is written, so micOn flips even when the mode
                    // matches neither case below.
                    MicMode mode = viewModel.getMicModeState().getValue();
                    if (mode != null) {
                        int ordinal = mode.ordinal();
                        // Ordinal 0 posts a one-shot event carrying 0 for an observer to consume
                        // once. Ordinal 1 stops the mic directly; for example, a mode with ordinal
                        // 1 calls stopMic and returns. A null mode or any other ordinal falls
                        // through to the log line.
                        if (ordinal == 0) {
                            androidx.lifecycle.MutableLiveData micSwitchEvent = viewModel.getSwitchResultEvent();
                            micSwitchEvent.setValue(new OneShot<>(0));
                            return;
                        }
                        if (ordinal == 1) {
                            viewModel.stopMic();
                            return;
                        }
                    }
                    // Reached only when the mode is null or its ordinal is neither 0 nor 1.
                    Log.i("DoubleMicViewModel",
                            new StringBuilder("stopMic failed: mode ").append(viewModel.getMicModeState().getValue()).append(" not match")
                            .toString());
                } else {
                    // the microphone is off: switch it on
                    viewModel.getMicOn().setValue(Boolean.TRUE);
                    // Turning on mirrors the off branch: the event carries 1, ordinal 1 resumes
                    // the mic, and other modes end in a failure toast instead of a log.
                    MicMode mode = viewModel.getMicModeState().getValue();
                    if (mode != null) {
                        int ordinal = mode.ordinal();
                        if (ordinal == 0) {
                            androidx.lifecycle.MutableLiveData micSwitchEvent = viewModel.getSwitchResultEvent();
                            micSwitchEvent.setValue(new OneShot<>(1));
                            return;
                        }
                        if (ordinal == 1) {
                            viewModel.resumeMic();
                            return;
                        }
                    }
                    AppUtils.showToastResource(R.string.operate_failed);
                }
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getMicOn()
        flag 1 (0x2L): viewModel.getDeviceColorVisible()
        flag 2 (0x4L): viewModel.getModeText()
        flag 3 (0x8L): viewModel.getMusicColorVisible()
        flag 4 (0x10L): viewModel.getSensitivity()
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
