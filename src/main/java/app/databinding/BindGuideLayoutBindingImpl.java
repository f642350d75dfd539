/*
 * Resolves the guide layout's views from the inflated tree and keeps them in step with a
 * BindDeviceGuideViewModel. Input arrives through setGuideViewModel and through the model's
 * bindGuide and bindStep LiveData, observed as local fields 0 and 1. Each of these paths only ORs
 * a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under the lock, re-reads only the sources whose bits are set and refreshes the LiveData
 * registrations. It writes title, HTML content and icon, and the visibility of the progress bar
 * and scroll area; the full-rebind bit from invalidateAll is in every mask.
 */
package app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import welrerio.smartapp.R;
import welrerio.smarthomekit.http.dto.device.DeviceBindGuide;
import app.device.bind.BindDeviceGuideViewModel;

public class BindGuideLayoutBindingImpl extends BindGuideLayoutBinding  {

    /**
     * Maps the ids of views that carry no binding expression to their slots (6 to 9) in the array
     * filled by mapBindings; slots 0 to 5 are found through the binding tags on the views with
     * expressions.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.toolbar, 6);
        viewIdMap.put(R.id.success_layout, 7);
        viewIdMap.put(R.id.cb_sure, 8);
        viewIdMap.put(R.id.next, 9);
    }
    // views
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ScrollView scrollContent;

    public BindGuideLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 10 slots indexed as above; the
        // private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    private BindGuideLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData fields, matching local field ids 0 and 1 handled in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.CheckBox) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[9]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[7]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                );
        // Clears the binding tags that mapBindings used to locate each expression view, now that
        // the views are resolved.
        this.ivResource.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.scrollContent = (android.widget.ScrollView) bindings[2];
        this.scrollContent.setTag(null);
        this.rootLayout.setTag(null);
        this.contentText.setTag(null);
        this.titleText.setTag(null);
        // Registering the binding on the root under the dataBinding tag lets
        // DataBindingUtil.getBinding(root) return this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Schedules a full first pass, so the views are filled even before a view model is set
        // (all read values are then null).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks a full rebind; after this every section in executeBindings runs because each mask
                // below includes bit 3.
                mDirtyFlags = 0x8L;
        }
        // Only schedules executeBindings; no view is touched during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the full-rebind bit 0x8.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration in executeBindings: 0 for
        // bindGuide, 1 for bindStep; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeGuideViewModelBindGuide((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeGuideViewModelBindStep((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGuideViewModelBindGuide(androidx.lifecycle.MutableLiveData GuideViewModelBindGuide, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData observer reports, marks the guide
        // dirty; bit 0x1 later selects the title, content and icon section.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGuideViewModelBindStep(androidx.lifecycle.MutableLiveData GuideViewModelBindStep, int fieldId) {
        // Bit 0x2 selects only the visibility section, so a step change leaves title, content and
        // icon untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setGuideViewModel(@Nullable BindDeviceGuideViewModel GuideViewModel) {
        // The field is written before the flag so the next executeBindings reads the new model.
        this.mGuideViewModel = GuideViewModel;
        synchronized(this) {
            // Bit 0x4 is in both section masks. A new model therefore makes both LiveData be read
            // and re-registered, which moves the observers off the old model's LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean guideViewModelBindGuideNullContent = false;
        java.lang.String guideViewModelBindGuideContent = null;
        java.lang.String guideViewModelBindGuideResource = null;
        java.lang.String contentTextValueToString = null;
        int bindStep = 0;
        boolean bindStepNotZero = false;
        boolean bindStepNotTwo = false;
        DeviceBindGuide guideViewModelBindGuide = null;
        java.lang.String guideViewModelBindGuideTitle = null;
        LiveData guideViewModelBindGuide1 = null;
        LiveData guideViewModelBindStep = null;
        java.lang.Integer bindStep1 = null;
        // The model is read once into a local so the whole pass works on one instance even if the
        // setter runs meanwhile.
        BindDeviceGuideViewModel guideViewModel = mGuideViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is bits 0, 2 and 3. Example: a pure step change leaves the flags at 0x2, and 0x2
            // & 0xd is 0, so this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (guideViewModel != null) {
                        // read guideViewModel.bindGuide
                        guideViewModelBindGuide1 = guideViewModel.getBindGuide();
                    }
                    // Registering even a null LiveData under id 0 removes the observer from
                    // whatever LiveData was registered there before.
                    updateLiveDataRegistration(0, guideViewModelBindGuide1);


                    if (guideViewModelBindGuide1 != null) {
                        // read guideViewModel.bindGuide.getValue()
                        guideViewModelBindGuide = (DeviceBindGuide) guideViewModelBindGuide1.getValue();
                    }


                    // With no guide value, title, content and resource stay null; the content then
                    // becomes an empty string below.
                    if (guideViewModelBindGuide != null) {
                        // read guideViewModel.bindGuide.getValue().getTitle()
                        guideViewModelBindGuideTitle = guideViewModelBindGuide.getTitle();
                        // read guideViewModel.bindGuide.getValue().getContent()
                        guideViewModelBindGuideContent = guideViewModelBindGuide.getContent();
                        // read guideViewModel.bindGuide.getValue().getResource()
                        guideViewModelBindGuideResource = guideViewModelBindGuide.getResource();
                    }


                    // read guideViewModel.bindGuide.getValue().getContent() == null
                    guideViewModelBindGuideNullContent = (guideViewModelBindGuideContent) == (null);
                    // Records in the local copy which side of the null check was taken: bit 0x20
                    // for null content, 0x10 otherwise.
                    if((dirtyFlags & 0xdL) != 0) {
                        if(guideViewModelBindGuideNullContent) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                    // read guideViewModel.bindGuide.getValue().getContent() == null ? "" : guideViewModel.bindGuide.getValue().getContent()
                    contentTextValueToString = ((guideViewModelBindGuideNullContent) ? ("") : (guideViewModelBindGuideContent));
            }
            // 0xe is bits 1, 2 and 3, so this runs on a step change, a new model or a full rebind.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (guideViewModel != null) {
                        // read guideViewModel.bindStep
                        guideViewModelBindStep = guideViewModel.getBindStep();
                    }
                    updateLiveDataRegistration(1, guideViewModelBindStep);


                    // With no step value, bindStep1 stays null and safeUnbox gives 0, so
                    // bindStepNotZero is false and bindStepNotTwo is true.
                    if (guideViewModelBindStep != null) {
                        // read guideViewModel.bindStep.getValue()
                        bindStep1 = (java.lang.Integer) guideViewModelBindStep.getValue();
                    }
                    // read guideViewModel.bindStep.getValue() as int
                    bindStep = ViewDataBinding.safeUnbox(bindStep1);


                    // read guideViewModel.bindStep.getValue() != 0
                    bindStepNotZero = (bindStep) != (0);
                    // read guideViewModel.bindStep.getValue() != 2
                    bindStepNotTwo = (bindStep) != (2);
            }
        }
        // the guide content is rendered as HTML
        Spanned contentSpanned = (dirtyFlags & 0xdL) != 0 ? Html.fromHtml(contentTextValueToString) : null;
        // The content set here went through Html.fromHtml, and null content was mapped to an empty
        // string first, so fromHtml is never given null.
        if ((dirtyFlags & 0xdL) != 0) {
            app.binding.BindingAdapters.setIcon(this.ivResource, guideViewModelBindGuideResource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, contentSpanned);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, guideViewModelBindGuideTitle);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // progressBar gets true for every step except 2, and scrollContent for every step
            // except 0; step 1 gives both true, step 2 only scrollContent.
            app.binding.BindingAdapters.setVisible(this.progressBar, bindStepNotTwo);
            app.binding.BindingAdapters.setVisible(this.scrollContent, bindStepNotZero);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): guideViewModel.getBindGuide()
        flag 1 (0x2L): guideViewModel.getBindStep()
        flag 2 (0x4L): guideViewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): guideViewModel.getBindGuide().getValue().getContent() != null
        flag 5 (0x20L): guideViewModel.getBindGuide().getValue().getContent() == null
    flag mapping end*/
}
