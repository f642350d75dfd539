/*
 * Binds a white-light control screen to a WhiteViewModel. The color temperature value tints the
 * left image and the title background, the white color tints the right image, and the brightness
 * percentage is shown as text with a trailing percent sign. Four LiveData sources are observed
 * through local field slots 0 to 3. Each source change, setViewModel and invalidateAll sets its
 * own bit in dirtyFlags and requests a rebind. executeBindings then reads only the sources whose
 * bits are set, re-registers their observers and updates the matching views, so one changed source
 * does not refresh the others.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.viewmodels.WhiteViewModel;

public class WhiteControlBinding extends WhiteFragmentBinding  {

    /**
     * The wheel and custom item list are found by id into slots 5 and 6; the other slots hold the
     * root and the views with bound values.
     */
    @Nullable
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.hsvBrightnessWheel, 5);
        viewIdToIndex.put(R.id.rvCustomItems, 6);
    }
    @NonNull
    public final android.widget.TextView percentText;

    /**
     * Bit layout: 0x1 is the inner temperature LiveData, 0x2 the white color, 0x4 the brightness,
     * 0x8 the outer temperature LiveData, 0x20 a new view model, and 0x40 the full rebind from
     * invalidateAll.
     */
    public long dirtyFlags;

    public WhiteControlBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIdToIndex));
    }

    private WhiteControlBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 reserves the four observer slots that
        // updateLiveDataRegistration fills in executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[0]
            , (welrerio.smartapp.device.control.view.HSVBrightnessWheel) bindings[5]
            , (welrerio.smartapp.device.control.view.RoundedImageView) bindings[4]
            , (welrerio.smartapp.device.control.view.RoundedImageView) bindings[3]
            , (welrerio.smartapp.device.control.view.BorderTextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        this.dirtyFlags = -1L;
        this.$root.setTag(null);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.percentText = (android.widget.TextView) bindings[2];
        this.percentText.setTag(null);
        this.titleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
        int localFieldId, Object object, int fieldId
    ) {
        // localFieldId is the slot a LiveData was registered under in executeBindings. Each
        // handler sets that source's bit and returns true, so a rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCctTemperatureValue((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelWhiteColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelBrightness((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelCctTemperature((androidx.lifecycle.LiveData<androidx.lifecycle.MutableLiveData<java.lang.Integer>>) object, fieldId);
        }
        return false;
    }
    // field id 0 means that any property changed
    private boolean onChangeViewModelCctTemperatureValue(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCctTemperatureValue, int fieldId) {
        // Sets bit 0x1, which only the 0x69 and 0x6f masks include, so only the temperature views
        // are refreshed.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelWhiteColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelWhiteColor, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelBrightness(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelBrightness, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The outer LiveData can emit a different inner LiveData. Bit 0x8 makes executeBindings read
     * it again and move slot 0's observer to the new inner one.
     */
    private boolean onChangeViewModelCctTemperature(androidx.lifecycle.LiveData<androidx.lifecycle.MutableLiveData<java.lang.Integer>> ViewModelCctTemperature, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable WhiteViewModel viewModel) {
            this.mViewModel = viewModel;
        synchronized (this) {
                // Bit 0x20 is in every mask below, so a new view model re-reads and re-registers
                // all four sources.
                dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelBrightnessPercentageConcatStrings = null;
        LiveData<java.lang.Integer> viewModelWhiteColor = null;
        int viewModelBrightnessValue1 = 0;
        int viewModelWhiteColorValue = 0;
        LiveData<androidx.lifecycle.MutableLiveData<java.lang.Integer>> viewModelCctTemperature = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCctTemperatureValue = null;
        welrerio.smartapp.device.control.viewmodels.WhiteViewModel viewModel = this.mViewModel;
        LiveData<java.lang.Integer> viewModelBrightness = null;
        int viewModelCctTemperatureValue1 = 0;
        java.lang.Integer viewModelCctTemperature1Value = null;
        java.lang.Integer viewModelWhiteColor1Value = null;
        java.lang.Integer viewModelBrightnessValue = null;

        // 0x6f is the union of the three branch masks below; when none of its bits is set, nothing
        // is read.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Mask 0x69 covers a full rebind, a new model, or a change in the outer or inner
            // temperature LiveData.
            if ((dirtyFlags & 0x69L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cctTemperature
                        viewModelCctTemperature = viewModel.getCctTemperature();
                    }
                    // Registers slot 3 on the current outer LiveData, or drops it when that is
                    // null, so a later emission reaches onFieldChange with id 3.
                    updateLiveDataRegistration(3, viewModelCctTemperature);


                    if (viewModelCctTemperature != null) {
                        // read viewModel.cctTemperature.getValue()
                        viewModelCctTemperatureValue = viewModelCctTemperature.getValue();
                    }
                    // Slot 0 must follow the outer value: if the outer LiveData now holds a
                    // different inner LiveData, the observer moves to it.
                    updateLiveDataRegistration(0, viewModelCctTemperatureValue);


                    if (viewModelCctTemperatureValue != null) {
                        // read viewModel.cctTemperature.getValue().getValue()
                        viewModelCctTemperature1Value = viewModelCctTemperatureValue.getValue();
                    }
                    // safeUnbox turns a missing value into 0, so the tint is 0 while either
                    // LiveData is null or empty.
                    viewModelCctTemperatureValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCctTemperature1Value);
            }
            // Mask 0x62 covers a full rebind, a new model or a white color change.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.whiteColor
                        viewModelWhiteColor = viewModel.whiteColor;
                    }
                    updateLiveDataRegistration(1, viewModelWhiteColor);


                    if (viewModelWhiteColor != null) {
                        // read viewModel.whiteColor.getValue()
                        viewModelWhiteColor1Value = viewModelWhiteColor.getValue();
                    }
                    viewModelWhiteColorValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWhiteColor1Value);
            }
            // Mask 0x64 covers a full rebind, a new model or a brightness change.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.brightness
                        viewModelBrightness = viewModel.getBrightnessPercent();
                    }
                    updateLiveDataRegistration(2, viewModelBrightness);


                    if (viewModelBrightness != null) {
                        // read viewModel.brightness.getValue()
                        viewModelBrightnessValue = viewModelBrightness.getValue();
                    }
                    viewModelBrightnessValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBrightnessValue);


                    // Example: a brightness of 75 gives "75%", while a null view model or null
                    // value unboxes to 0 and gives "0%".
                    viewModelBrightnessPercentageConcatStrings = java.lang.String.valueOf(viewModelBrightnessValue1) + "%";
            }
        }
        if ((dirtyFlags & 0x69L) != 0) {

            // The same temperature value drives both the left image tint and the title background
            // color.
            app.binding.BindingAdapters.setColor(this.leftImage, viewModelCctTemperatureValue1);
            this.titleText.setBackgroundColor(viewModelCctTemperatureValue1);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            app.binding.BindingAdapters.setColor(this.rightImage, viewModelWhiteColorValue);
        }
        // A brightness change alone sets 0x4, which matches only this mask, so the two tints are
        // left as they are.
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.percentText, viewModelBrightnessPercentageConcatStrings);
        }
    }
}
