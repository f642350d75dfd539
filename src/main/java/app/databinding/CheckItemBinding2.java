/*
 * Binds a ConditionOperateItem to one row: its name goes into the text view, and its enabled flag
 * picks the icon and its tint. setOperation stores the item and marks bit 1, invalidateAll sets
 * bit 2, and executeBindings snapshots and clears the dirty mask under the lock, then redraws
 * whenever either bit is set. When the operation is null, the row shows no name, the unchecked
 * icon and the dark text color.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.scene.adapter.ConditionOperateItem;
import welrerio.smartapp.R;

public class CheckItemBinding2 extends ConditionOperateBinding {


    /**
     * Bit 1 means a new operation was set and bit 2 means a full invalidation; mask 3 in
     * executeBindings tests for either.
     */
    public long dirtyFlags;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;


    public CheckItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills three slots: slot 0 is the root LinearLayout, slot 1 is the name
        // TextView handed to the superclass and slot 2 is the icon.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private CheckItemBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1]);

        // The -1 is replaced by 2 when invalidateAll runs at the end of the constructor, so the
        // first pass sees bit 2.
        this.dirtyFlags = -1L;

        this.container = ((LinearLayout) bindings[0]);
        // Each view's layout tag is cleared once mapBindings has used it to find that view.
        this.container.setTag(null);
        this.iconView = ((ImageView) bindings[2]);
        this.iconView.setTag(null);
        this.nameText.setTag(null);

        // This registration lets DataBindingUtil.getBinding(view) return this object.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The flags are read and zeroed in one locked step, so a setter running during the pass
        // sets fresh bits that schedule another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ConditionOperateItem operation = this.mOperation;

        boolean operationEnabled = false;
        int operationEnabledColor = 0;
        String operationName = null;
        Drawable operationEnabledDrawable = null;
        long operationFlags = (dirtyFlags & 3L);

        if (operationFlags != 0L) {
            if (operation != null) {
                operationName = operation.getName();
                operationEnabled = operation.enabled;
            }

            if (operationFlags != 0L) {
                if (operationEnabled) {
                    dirtyFlags = dirtyFlags | 8L | 32L;
                } else {
                    dirtyFlags = dirtyFlags | 4L | 16L;
                }
            }

            // Example: enabled true gives the check-circle drawable tinted colorPrimary, while
            // enabled false or a null operation gives the unchecked radio drawable tinted
            // dark_theme_text_color.
            operationEnabledDrawable = AppCompatResources.getDrawable(iconView.getContext(),
                    operationEnabled ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_radio_button_unchecked_black_24dp);
            operationEnabledColor = ViewDataBinding.getColorFromResource(iconView,
                    operationEnabled ? R.color.colorPrimary : R.color.dark_theme_text_color);
        }

        if ((dirtyFlags & 3L) != 0L) {

            // setImageTintList exists only from API 21, so on older devices the drawable is shown
            // untinted.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(ColorStateList.valueOf(operationEnabledColor));

            }
            this.iconView.setImageDrawable(operationEnabledDrawable);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, operationName);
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setOperation(@Nullable ConditionOperateItem operation) {
        this.mOperation = operation;
        synchronized (this) {
            // Setting bit 1 makes the next executeBindings pass the mask-3 test and redraw the
            // row.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
