/*
 * Drives a three-level region picker from a SelectCityViewModel. An integer step decides which
 * timeline dots are filled and which rows are shown, three string LiveData values fill the text
 * views, and taps on the arrow and two rows call selectLevel with levels 1, 2 and 3. Setters and
 * LiveData callbacks only mark bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears the bits under the instance lock, re-reads each flagged value and writes it to its views.
 * Click listeners are built once in the constructor and attached only on the invalidate-all pass.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ui.listener2.ItemClickListener;
import app.util.text.TextHelper;
import app.binding.BindingAdapters;
import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel;

public class CitySelectBindingImpl extends CitySelectBinding implements ItemClickListener.ItemClickCallback {

    /**
     * view6 and view7 carry no binding tag, so they are placed at indexes 10 and 11 of the
     * twelve-slot bindings array and passed to the base class as plain Views.
     */
    @Nullable
    public static final SparseIntArray sViewIdIndexes = new SparseIntArray();
    static {
        sViewIdIndexes.put(R.id.view6, 10);
        sViewIdIndexes.put(R.id.view7, 11);
    }
    @NonNull
    public final LinearLayout mboundView0;
    @NonNull
    public final TextView mboundView3;
    @NonNull
    public final ConstraintLayout mboundView4;
    @NonNull
    public final ConstraintLayout mboundView7;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback7;

    public CitySelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewIdIndexes));
    }

    private CitySelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed LiveData fields: step, selected area, selected province
        // and selected city, at local ids 0 to 3.
        super(bindingComponent, root, 4
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[9]
            , (View) bindings[10]
            , (View) bindings[11]
            );
        this.arrowIcon.setTag(null);
        this.checkIcon.setTag(null);
        this.city.setTag(null);
        this.closeIcon.setTag(null);
        // The root and three inner views are bound only here, as fields of this class rather than
        // of the base binding.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.province.setTag(null);
        this.region.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Each ItemClickListener forwards to onItemClick with its fixed id: 2 for mboundView4, 3
        // for mboundView7 and 1 for the arrow icon, matching where executeBindings attaches them.
        mCallback5 = new ItemClickListener(this, 2);
        mCallback6 = new ItemClickListener(this, 3);
        mCallback7 = new ItemClickListener(this, 1);
        // Runs the first full bind, which also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x20; every mask in executeBindings includes it, so
                // all values are re-read and the listeners are reattached.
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
     * Storing a new model sets bit 0x10, which every data mask contains, so all four LiveData
     * values are re-read and re-registered on the new model; 13 is the bindable property id
     * announced to observers.
     */
    @Override
    public void setViewModel(@Nullable SelectCityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local id a LiveData was registered under to its dirty bit: 0 is step (0x1), 1
        // is area (0x2), 2 is province (0x4) and 3 is city (0x8).
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStep((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedArea((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedProvince((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3 :
                return onChangeViewModelSelectedCity((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, the id LiveData changes arrive with, marks a bit and asks for a rebind; the
     * three methods below follow the same rule with their own bits.
     */
    private boolean onChangeViewModelStep(androidx.lifecycle.MutableLiveData ViewModelStep, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedArea(androidx.lifecycle.MutableLiveData ViewModelSelectedArea, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedProvince(androidx.lifecycle.MutableLiveData ViewModelSelectedProvince, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedCity(androidx.lifecycle.MutableLiveData ViewModelSelectedCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the bits in one locked step means a change during this pass sets new
        // bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelStepLt1 = false;
        boolean viewModelStepLt2 = false;
        boolean viewModelStepLt3 = false;
        boolean viewModelStepGe1 = false;
        boolean viewModelStepGe2 = false;
        boolean viewModelStepGe3 = false;
        int viewModelStepValue = 0;
        LiveData<java.lang.String> viewModelSelectedArea = null;
        LiveData<java.lang.String> viewModelSelectedProvince = null;
        LiveData<java.lang.String> viewModelSelectedCity = null;
        LiveData<java.lang.Integer> viewModelStep = null;
        java.lang.String viewModelSelectedAreaGetValue = null;
        java.lang.String viewModelSelectedProvinceGetValue = null;
        java.lang.String viewModelSelectedCityGetValue = null;
        Drawable viewModelStepGe1CheckIconDrawable = null;
        Drawable viewModelStepGe2CityDrawable = null;
        Drawable closeIconDrawable = null;
        SelectCityViewModel viewModel = mViewModel;

        // 0x3f covers all four data bits plus the model and invalidate-all bits; each nested mask
        // adds 0x30 to the bit of one LiveData.
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.step
                        viewModelStep = viewModel.getStep();
                    }
                    // Points the observer for local id 0 at the current step LiveData, or at null
                    // when there is no model.
                    updateLiveDataRegistration(0, viewModelStep);

                    // read viewModel.step.getValue() == null ? 0 : viewModel.step.getValue()
                    viewModelStepValue = ViewDataBinding.safeUnbox(viewModelStep != null ? viewModelStep.getValue() : null);
                    // Worked case, step 2: the arrow is hidden (not < 1), the check and city dots
                    // are filled (>= 1, >= 2), the close dot is empty (< 3), mboundView4 is hidden
                    // (not < 2) and mboundView7 is shown (< 3).
                    viewModelStepLt2 = viewModelStepValue < 2;
                    viewModelStepGe1 = viewModelStepValue >= 1;
                    viewModelStepGe3 = viewModelStepValue >= 3;
                    viewModelStepLt3 = viewModelStepValue < 3;
                    viewModelStepLt1 = viewModelStepValue < 1;
                    viewModelStepGe2 = viewModelStepValue >= 2;

                    if((dirtyFlags & 0x31L) != 0) {
                        if (viewModelStepGe1) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0x31L) != 0) {
                        if (viewModelStepGe3) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    if((dirtyFlags & 0x31L) != 0) {
                        if (viewModelStepGe2) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }

                    // Each drawable is loaded through the context of the view it is set on, using
                    // the filled dot once the step reaches that view's level and the empty dot
                    // otherwise.
                    Context checkIconContext = this.checkIcon.getContext();
                    viewModelStepGe1CheckIconDrawable = viewModelStepGe1 ? AppCompatResources.getDrawable(checkIconContext, R.drawable.shap_time_line_dot)
                            : AppCompatResources.getDrawable(checkIconContext, R.drawable.shap_time_line_dot_empty);
                    // The close icon gets the filled dot once step reaches 3.
                    closeIconDrawable = viewModelStepGe3 ? AppCompatResources.getDrawable(this.closeIcon.getContext(), R.drawable.shap_time_line_dot)
                            : AppCompatResources.getDrawable(this.closeIcon.getContext(), R.drawable.shap_time_line_dot_empty);
                    viewModelStepGe2CityDrawable = viewModelStepGe2 ? AppCompatResources.getDrawable(this.city.getContext(), R.drawable.shap_time_line_dot)
                            : AppCompatResources.getDrawable(this.city.getContext(), R.drawable.shap_time_line_dot_empty);
                }
                // Area, province and city are each read only when their own bit, the model bit or
                // invalidate-all is set.
                if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedArea
                        viewModelSelectedArea = viewModel.getSelectedArea();
                    }
                    updateLiveDataRegistration(1, viewModelSelectedArea);
                    if (viewModelSelectedArea != null) {
                        // read viewModel.selectedArea.getValue()
                        viewModelSelectedAreaGetValue = viewModelSelectedArea.getValue();
                    }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedProvince
                        viewModelSelectedProvince = viewModel.getSelectedProvince();
                    }
                    updateLiveDataRegistration(2, viewModelSelectedProvince);
                    if (viewModelSelectedProvince != null) {
                        // read viewModel.selectedProvince.getValue()
                        viewModelSelectedProvinceGetValue = viewModelSelectedProvince.getValue();
                    }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedCity
                        viewModelSelectedCity = viewModel.getSelectedCity();
                    }
                    updateLiveDataRegistration(3, viewModelSelectedCity);
                    if (viewModelSelectedCity != null) {
                        // read viewModel.selectedCity.getValue()
                        viewModelSelectedCityGetValue = viewModelSelectedCity.getValue();
                    }
                }
        }
        // The listeners never change, so they are attached only on the invalidate-all pass that
        // the constructor triggers.
        if ((dirtyFlags & 0x20L) != 0) {
            this.arrowIcon.setOnClickListener(mCallback7);
            this.mboundView4.setOnClickListener(mCallback5);
            this.mboundView7.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // All six step-dependent view updates share mask 0x31, so a step change refreshes them
            // together.
            BindingAdapters.setVisible(this.arrowIcon, viewModelStepLt1);
            this.checkIcon.setImageDrawable(viewModelStepGe1CheckIconDrawable);
            this.city.setImageDrawable(viewModelStepGe2CityDrawable);
            this.closeIcon.setImageDrawable(closeIconDrawable);
            BindingAdapters.setVisible(this.mboundView4, viewModelStepLt2);
            BindingAdapters.setVisible(this.mboundView7, viewModelStepLt3);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // mboundView3 shows the selected province, the province view shows the selected city,
            // and the region view shows the selected area.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelSelectedProvinceGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.province, viewModelSelectedCityGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.region, viewModelSelectedAreaGetValue);
        }
    }

    /**
     * Receives the id given to each ItemClickListener and calls selectLevel with that same number;
     * a tap with no model set, or an id other than 1 to 3, does nothing.
     */
    @Override
    public final void onItemClick(int callbackArg_0, View callbackArg_1) {
        // viewModel
        SelectCityViewModel viewModel = mViewModel;

        // the callback id is the level that was tapped
        switch(callbackArg_0) {
            case 3: {
                if (viewModel != null) {
                    viewModel.selectLevel(3);
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.selectLevel(2);
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.selectLevel(1);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getStep()
        flag 1 (0x2L): viewModel.getSelectedArea()
        flag 2 (0x4L): viewModel.getSelectedProvince()
        flag 3 (0x8L): viewModel.getSelectedCity()
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): viewModel.getStep() < 3
        flag 7 (0x80L): viewModel.getStep() >= 3
        flag 8 (0x100L): viewModel.getStep() < 1
        flag 9 (0x200L): viewModel.getStep() >= 1
        flag 10 (0x400L): viewModel.getStep() < 2
        flag 11 (0x800L): viewModel.getStep() >= 2
    flag mapping end*/
}
