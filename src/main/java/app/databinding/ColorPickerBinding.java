/*
 * Binds a ThemeStore to the colour settings screen, painting two radio buttons and the bubble seek
 * bar with the store's theme colour. Three dirty bits drive it: bit 1 from the colour observer,
 * bit 2 when setViewModel() swaps the store, and bit 4 from invalidateAll(). executeBindings()
 * snapshots and clears the bits under the lock, reads the colour from the current store and hands
 * it to the skin-colour adapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;

import app.base.ThemeStore;
import welrerio.smartapp.R;
import welrerio.smartapp.base.customview.customseekbar.KBubbleSeekBar;

public class ColorPickerBinding extends ColorSettingBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.fl, 6);
        sViewsWithIds.put(R.id.btn_change_back, 7);
        sViewsWithIds.put(R.id.rg, 8);
        sViewsWithIds.put(R.id.jianbian_sb, 9);
        sViewsWithIds.put(R.id.sb1, 10);
    }

    public ColorPickerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
    }

    private ColorPickerBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field is declared, for the themeColor observer. Slot 9 becomes the first seek
        // bar, and slot 10 becomes the one kept in the seekBar field.
        super(bindingComponent, view, 1, (AppBarLayout) bindings[4], (Button) bindings[7], (FrameLayout) bindings[6], (SeekBar) bindings[9],
                (RadioButton) bindings[1], (RadioButton) bindings[2], (RadioGroup) bindings[8], (ConstraintLayout) bindings[0],
                (SeekBar) bindings[10], (KBubbleSeekBar) bindings[3], (Toolbar) bindings[5]);
        this.radioButton1.setTag(null);
        this.radioButton2.setTag(null);
        this.rootLayout.setTag(null);
        this.bubbleSeekBar.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ThemeStore themeStore = this.viewModel;
        // Mask 7 covers all three bits, so any of them recomputes the colour. For example, a
        // colour change leaves the flags at 1, and 1 & 7 is nonzero.
        long changed = dirtyFlags & 7;
        int color;
        if (changed != 0) {
            LiveData themeColor = themeStore != null ? themeStore.themeColor : null;
            // Observing as local field 0 makes later colour changes set bit 1 through onFieldChange().
            updateLiveDataRegistration(0, themeColor);
            // safeUnbox() turns a missing store, a missing LiveData or a null value into 0, and 0
            // is then what the adapters receive.
            color = ViewDataBinding.safeUnbox(themeColor != null ? (Integer) themeColor.getValue() : null);
        } else {
            color = 0;
        }
        if (changed != 0) {
            app.binding.BindingAdapters.setSkinColor(this.radioButton1, color, false);
            app.binding.BindingAdapters.setSkinColor(this.radioButton2, color, false);
            app.binding.BindingAdapters.setSkinColor(this.bubbleSeekBar, color);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only the themeColor observer is registered, at local field 0; any other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void setViewModel(@Nullable ThemeStore themeStore) {
        this.viewModel = themeStore;
        synchronized (this) {
            // Bit 2 makes the next pass read themeColor from the new store and move the observer
            // onto it.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
