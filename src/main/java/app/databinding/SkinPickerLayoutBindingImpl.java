/*
 * Resolves the skin picker views and keeps them in step with a ThemeStore. Input comes from
 * setSkinViewModel and from the store's backgroundBitmap, backgroundAlpha and skinColor LiveData,
 * observed as local fields 0, 1 and 2. Each of these only ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings takes and clears the flags under the lock, re-reads the sources whose
 * bits are set and refreshes the registrations. It then draws the bitmap with its alpha into the
 * frame image and passes the skin colour to the three radio buttons; invalidateAll's bit 0x10 is
 * in both masks.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import welrerio.smartapp.R;
import app.base.ThemeStore;

public class SkinPickerLayoutBindingImpl extends SkinPickerLayoutBinding  {

    /**
     * Slots 5 to 10 of the array filled by mapBindings are the views without binding expressions;
     * slots 0 to 4 are found through binding tags.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.fl, 5);
        viewIdMap.put(R.id.toolbar, 6);
        viewIdMap.put(R.id.ll_skin, 7);
        viewIdMap.put(R.id.iv_white, 8);
        viewIdMap.put(R.id.iv_black, 9);
        viewIdMap.put(R.id.rg, 10);
    }
    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public SkinPickerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 11 slots; the private constructor casts each to its view type, with
        // slot 0 being the root ConstraintLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    private SkinPickerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed LiveData, matching local field ids 0 to 2 handled in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (welrerio.smartapp.base.customview.SquareImageView) bindings[9]
                , (welrerio.smartapp.base.customview.SquareImageView) bindings[8]
                , (android.widget.LinearLayout) bindings[7]
                , (welrerio.smartapp.base.customview.SquareRadioButton) bindings[3]
                , (welrerio.smartapp.base.customview.SquareRadioButton) bindings[4]
                , (welrerio.smartapp.base.customview.SquareRadioButton) bindings[2]
                , (android.widget.RadioGroup) bindings[10]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                );
        this.ivSkinFrame.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.squareWhite.setTag(null);
        this.squareBlack.setTag(null);
        this.radioSkin.setTag(null);
        // Registers the binding on the root so DataBindingUtil.getBinding(root) returns it;
        // invalidateAll then schedules the first full pass.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 marks a full rebind and is included in every mask in executeBindings.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 bitmap, 1 alpha, 2 skin
        // colour; other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSkinViewModelBackgroundBitmap((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeSkinViewModelBackgroundAlpha((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2 :
                return onChangeSkinViewModelSkinColor((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSkinViewModelBackgroundBitmap(androidx.lifecycle.MutableLiveData SkinViewModelBackgroundBitmap, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData observer reports; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSkinViewModelBackgroundAlpha(androidx.lifecycle.MutableLiveData SkinViewModelBackgroundAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 is only in the frame mask 0x1b, so an alpha change redraws the frame
                    // image but leaves the radio buttons alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSkinViewModelSkinColor(androidx.lifecycle.MutableLiveData SkinViewModelSkinColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 is only in the skin mask 0x1c, so a colour change skips the frame
                    // image.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSkinViewModel(@Nullable ThemeStore SkinViewModel) {
        this.mSkinViewModel = SkinViewModel;
        synchronized(this) {
            // Bit 0x8 is in both masks, so a new store re-reads all three LiveData and moves the
            // observers off the old store's LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change that arrives during this
            // pass schedule a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData skinViewModelBackgroundBitmap = null;
        android.graphics.Bitmap skinViewModelBackgroundBitmapGetValue = null;
        int backgroundAlpha = 0;
        int skinColor = 0;
        java.lang.Integer skinViewModelSkinColorGetValue = null;
        java.lang.Integer skinViewModelBackgroundAlphaGetValue = null;
        LiveData skinViewModelSkinColor = null;
        LiveData skinViewModelBackgroundAlpha = null;
        ThemeStore skinViewModel = mSkinViewModel;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x1b is bits 0, 1, 3 and 4. The bitmap and alpha are read together, so a change to
            // either re-applies both.
            if ((dirtyFlags & 0x1bL) != 0) {

                    if (skinViewModel != null) {
                        // read skinViewModel.backgroundBitmap
                        skinViewModelBackgroundBitmap = skinViewModel.backgroundBitmap;
                        // read skinViewModel.backgroundAlpha
                        skinViewModelBackgroundAlpha = skinViewModel.backgroundAlpha;
                    }
                    // Registering a null LiveData, as happens with no store, removes any observer
                    // left under that id.
                    updateLiveDataRegistration(0, skinViewModelBackgroundBitmap);
                    updateLiveDataRegistration(1, skinViewModelBackgroundAlpha);


                    if (skinViewModelBackgroundBitmap != null) {
                        // read skinViewModel.backgroundBitmap.getValue()
                        skinViewModelBackgroundBitmapGetValue = (android.graphics.Bitmap) skinViewModelBackgroundBitmap.getValue();
                    }
                    // Without an alpha value safeUnbox gives 0, and setImageAlpha(0) draws the
                    // frame image fully transparent.
                    if (skinViewModelBackgroundAlpha != null) {
                        // read skinViewModel.backgroundAlpha.getValue()
                        skinViewModelBackgroundAlphaGetValue = (java.lang.Integer) skinViewModelBackgroundAlpha.getValue();
                    }
                    // read skinViewModel.backgroundAlpha.getValue() as int
                    backgroundAlpha = ViewDataBinding.safeUnbox(skinViewModelBackgroundAlphaGetValue);
            }
            // 0xc part covers bits 2, 3 and 4. Example: flags 0x2 give 0x2 & 0x1c = 0, so this
            // block is skipped.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (skinViewModel != null) {
                        // read skinViewModel.skinColor
                        skinViewModelSkinColor = skinViewModel.skinColor;
                    }
                    updateLiveDataRegistration(2, skinViewModelSkinColor);


                    // Without a colour value safeUnbox gives 0, which is then passed to every
                    // radio button.
                    if (skinViewModelSkinColor != null) {
                        // read skinViewModel.skinColor.getValue()
                        skinViewModelSkinColorGetValue = (java.lang.Integer) skinViewModelSkinColor.getValue();
                    }
                    // read skinViewModel.skinColor.getValue() as int
                    skinColor = ViewDataBinding.safeUnbox(skinViewModelSkinColorGetValue);
            }
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.ivSkinFrame.setImageBitmap(skinViewModelBackgroundBitmapGetValue);
            // valueOf looks the scale type up by name on every pass; FIT_XY stretches the bitmap
            // to the view's bounds.
            this.ivSkinFrame.setScaleType(android.widget.ImageView.ScaleType.valueOf("FIT_XY"));
            this.ivSkinFrame.setImageAlpha(backgroundAlpha);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The same colour and the same flag go to all three buttons, so they always change
            // together.
            app.binding.BindingAdapters.setSkinColor(this.squareWhite, skinColor, true);
            app.binding.BindingAdapters.setSkinColor(this.squareBlack, skinColor, true);
            app.binding.BindingAdapters.setSkinColor(this.radioSkin, skinColor, true);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): skinViewModel.backgroundBitmap
        flag 1 (0x2L): skinViewModel.backgroundAlpha
        flag 2 (0x4L): skinViewModel.skinColor
        flag 3 (0x8L): skinViewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
