/*
 * Fills the scene-action item views from a ChooseExecuteSceneItem. The checked state picks the
 * icon and its tint, and the name fills the name view. Pending work lives in a dirty-flag bitmask:
 * setSceneItem sets bit 1 and invalidateAll sets bit 2. executeBindings copies and clears the mask
 * under the instance lock before reading the item, so a change made during a pass sets a bit again
 * and leads to another pass.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.data.ChooseExecuteSceneItem;

public class ChooseSceneActionBindingImpl extends ChooseSceneActionBinding {
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final CardView cardView;

    /**
     * Starts with every bit set until invalidateAll in the constructor replaces it with 2. Bit 1
     * means the item changed, and bit 2 means everything must be rebound.
     */
    public long dirtyFlags = -1L;

    static {
        // scene_state goes to slot 3, which the constructor passes on as stateView.
        viewIdMap.put(R.id.scene_state, 3);
    }

    public ChooseSceneActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: 0 card, 1 name, 2 icon, 3 state.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null,
                viewIdMap));
    }

    // Receives the views mapped from the layout
    private ChooseSceneActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2],
                (TextView) bindings[1], (TextView) bindings[3]);
        // The tags on the mapped views are cleared once the views sit in the array.
        this.iconView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.nameView.setTag(null);
        // Stores this binding on the root under the data-binding tag id, so the root view can be
        // traced back to this binding.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Forces a first full pass so the views show the unset-item defaults.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChooseExecuteSceneItem sceneItem = this.sceneItem;
        boolean localCheckValue = false;
        int localTintVale = 0;
        String localName = null;
        Drawable localDrawable = null;
        // Mask 3 covers the item bit and the full-rebind bit, so either one recomputes the values.
        // With a null item the defaults stay: no name and the unchecked state, which gives the
        // empty radio icon tinted white.
        if ((3L & dirtyFlags) != 0) {
            if (sceneItem != null) {
                localName = sceneItem.getName();
                localCheckValue = sceneItem.isCheck();
            }
            if ((dirtyFlags & 3) != 0) {
                if (localCheckValue) {
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 4;
                    dirtyFlags |= 16;
                }
            }
            // Example: isCheck true gives the check-circle drawable with a colorPrimary tint;
            // false gives the empty radio drawable with a white tint.
            localDrawable = AppCompatResources.getDrawable(this.iconView.getContext(), localCheckValue ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_radio_button_unchecked_black_24dp);
            localTintVale = getColorFromResource(this.iconView, localCheckValue ? R.color.colorPrimary : R.color.white);
        }
        if ((3L & dirtyFlags) != 0) {
            // Image tint lists need API 21 or later; on older builds only the drawable is set, so
            // it shows untinted.
            if (getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(ColorStateList.valueOf(localTintVale));
            }
            this.iconView.setImageDrawable(localDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, localName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero mask means a setter or invalidation has not yet been applied by
            // executeBindings.
            if ((dirtyFlags != 0L)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observables are registered and nothing can report a
        // change here.
        return false;
    }

    @Override
    public void setSceneItem(@Nullable ChooseExecuteSceneItem sceneItem) {
        this.sceneItem = sceneItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property listeners about the new item before scheduling the rebind that applies it
        // to the views.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
