/*
 * Binding for an icon-and-label row whose four views all carry binding tags, so mapBindings()
 * needs no id table and fills slots 0 to 3 directly. executeBindings() snapshots and clears the
 * dirty bits under the lock. When either low bit is set, it resets both image views to icon 0 and
 * the label to null.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.group.model.GroupItemsStub;

public class IconTextItemBinding extends DeviceImageBaseBinding {

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelView;

    public IconTextItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    private IconTextItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 3 goes to the parent as its icon view. Slots 0 to 2 are the root, the icon view and
        // the label, which are kept here.
        super(bindingComponent, view, 0, (ImageView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.icon.setTag(null);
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
        GroupItemsStub device = this.mDevice;
        // Mask 3 tests bits 1 and 2, and invalidateAll() sets bit 2. For example, the first pass
        // sees 2 & 3 = 2 and writes the views.
        if ((dirtyFlags & 3) != 0) {
            app.binding.BindingAdapters.setIcon(this.iconView, 0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, null);
            app.binding.BindingAdapters.setIcon(this.icon, 0);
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
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
