/*
 * Applies a theme skin color, read from a ThemeStore's LiveData, to the light button, the seek bar
 * and the two switches. invalidateAll sets bit 4, and a LiveData change sets bit 1 through
 * onFieldChange. executeBindings re-registers the LiveData observer and recolors all four views
 * whenever any of the low three bits is set. A missing store or a null value yields color 0.
 */
package app.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.base.ThemeStore;
import welrerio.smartapp.base.customview.ShowLightButton;
import welrerio.smartapp.base.customview.customseekbar.KBubbleSeekBar;

public class LightControlBinding2 extends LightControlBinding {

    /**
     * Bit 1 is a skin-color LiveData change and bit 4 is a full invalidation; the mask 7 also
     * includes bit 2.
     */
    public long dirtyFlags;

    @NonNull
    public final ConstraintLayout rootLayout;

    public LightControlBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null));
    }

    private LightControlBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, for the skin-color LiveData.
        super(bindingComponent, view, 1, (ShowLightButton) bindings[3], (KBubbleSeekBar) bindings[4],
                (Switch) bindings[1],
                (Switch) bindings[2]);

        this.dirtyFlags = -1L;

        // Tags are cleared on every bound view: the button, the seek bar and both switches.
        this.lightButton.setTag(null);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        this.seekBar.setTag(null);

        this.powerSwitch.setTag(null);

        this.secondSwitch.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ThemeStore skinColor = this.mThemeStore;

        LiveData<Integer> skinColorInteger = null;
        int lightSettingsSkinColorValue0 = 0;

        if ((dirtyFlags & 7L) != 0L) {
            if (skinColor != null) {
                skinColorInteger = skinColor.skinColor;
            }
            // The LiveData is registered again on each pass, so a new ThemeStore's LiveData
            // replaces the old observer; null unregisters it.
            updateLiveDataRegistration(0, skinColorInteger);


            Integer skinColorIntegerValue = skinColorInteger != null ? skinColorInteger.getValue() : null;
            // safeUnbox turns a null Integer into 0. For example, a missing store or an unset
            // LiveData paints every view with color 0.
            lightSettingsSkinColorValue0 = ViewDataBinding.safeUnbox(skinColorIntegerValue);

        }

        // One mask test covers all four views, so they always receive the same color in the same
        // pass.
        if ((dirtyFlags & 7L) != 0L) {
            this.lightButton.setColor(lightSettingsSkinColorValue0);
            app.binding.BindingAdapters.setSkinColor(this.seekBar, lightSettingsSkinColorValue0);
            app.binding.BindingAdapters.setSkinColor(this.powerSwitch, lightSettingsSkinColorValue0);
            app.binding.BindingAdapters.setSkinColor(this.secondSwitch, lightSettingsSkinColorValue0);
        }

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
            // Bit 4 alone passes the mask-7 test, so the first pass reads the color and registers
            // the observer.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object objectInfoVO, int fieldId) {
        // Only slot 0 is observed; any other id returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeLightSettingsSkinColor((androidx.lifecycle.MutableLiveData) objectInfoVO, fieldId);
        }
        return false;

    }

    private boolean onChangeLightSettingsSkinColor(androidx.lifecycle.MutableLiveData lightSettingsSkinColor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 passes the mask, so a new color value makes the next pass recolor all four
                // views.
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }


}
