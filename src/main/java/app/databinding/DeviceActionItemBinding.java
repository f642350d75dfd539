/*
 * Binds a DeviceActionChooseItem to a ConstraintLayout row, putting its action name into valueText
 * and its detail into unitText. setAction marks bit 1, invalidateAll sets bit 2, and
 * executeBindings refreshes both texts together whenever either bit is set. The image view and
 * color view are only looked up by ID and handed to the superclass; nothing here binds data to
 * them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.BorderTextView;
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem;

public class DeviceActionItemBinding extends SceneActionItemBinding {

    /**
     * Views with no binding expression are found by resource ID and placed in slots 3 and 4, after
     * the root and the two bound text views.
     */
    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.imageView14, 3);
        VIEW_ID_MAP.put(R.id.colorView, 4);
    }

    public long dirtyFlags;

    @NonNull
    public final ConstraintLayout rootLayout;

    public DeviceActionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots in total: 0 is the root, 1 is valueText, 2 is unitText, 3 is the image view
        // and 4 is the color view.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, VIEW_ID_MAP));
    }

    private DeviceActionItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (BorderTextView) bindings[4], (ImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[2]);

        this.dirtyFlags = -1L;

        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        // Only the bound views and the root have their tags cleared, because only they carried
        // tags for mapBindings to find.
        this.valueText.setTag(null);

        this.unitText.setTag(null);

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

        DeviceActionChooseItem action = this.mAction;
        String actionActionName2 = null;
        String actionDetail = null;

        // The item is read only when bit 1 or 2 is set; a null action leaves both strings null.
        if (((dirtyFlags & 3L) != 0L) && action != null) {

            actionDetail = action.getDetail();
            actionActionName2 = action.getActionName();
        }

        if ((dirtyFlags & 3L) != 0L) {

            // Example: after setAction(null) the flags equal 1, so 1 & 3 is nonzero and both text
            // views are set to null, which clears them.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, actionActionName2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, actionDetail);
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
    public void setAction(@Nullable DeviceActionChooseItem action) {
        this.mAction = action;
        synchronized (this) {
            // Bit 1 is set under the lock so that a concurrent executeBindings snapshot cannot
            // lose it.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }


}
