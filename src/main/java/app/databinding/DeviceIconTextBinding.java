/*
 * Binds one color list row: an IndexedDisplayItem's observable color goes to the preview image and
 * its observable label goes to the name text. setColorItem and the two field-change callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and updates only the views whose bits are set. The bits are 0x1 for a color
 * change, 0x2 for a label change, 0x4 for a replaced item and 0x8 for a full invalidation.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.control.model.IndexedDisplayItem;

public class DeviceIconTextBinding extends CustomColorItemBinding {
    
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x8, which
     * still passes both view masks, so the first pass fills both views.
     */
    public long mDirtyFlags = -1L;
    
    public DeviceIconTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }
    
    private DeviceIconTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // The 2 is the number of observed-field slots, matching slot ids 0 (color) and 1 (label)
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, view, 2
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[2]
        );
        this.colorPreview.setTag(null);
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void setColorItem(@Nullable IndexedDisplayItem colorItem) {
        this.colorItem = colorItem;
        synchronized (this) {
            // 0x4 passes both the 0xd and 0xe masks, so a new item rereads and rebinds both the
            // color and the label.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during the rebind sets fresh
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IndexedDisplayItem colorItem = this.colorItem;
        int colorValue = 0;
        String labelGetString = null;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd means a color change, a new item or an invalidation. A lone label change (0x2)
            // fails this test, so the color is not reread.
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<Integer> colorItemColorValue;
                if (colorItem != null) {
                    // read colorItem.colorValue
                    colorItemColorValue = colorItem.getColorValue();
                } else {
                    colorItemColorValue = null;
                }
                // Points slot 0 at the current item's color field and drops any listener on the
                // previous one; a null field leaves the slot unregistered.
                updateRegistration(0, colorItemColorValue);
                // A null item, null field or null value all unbox to 0.
                colorValue = ViewDataBinding.safeUnbox(colorItemColorValue != null ? colorItemColorValue.get() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> colorItemLabel;
                if (colorItem != null) {
                    // read colorItem.label
                    colorItemLabel = colorItem.getLabel();
                } else {
                    colorItemLabel = null;
                }
                updateRegistration(1, colorItemLabel);
                if (colorItemLabel != null) {
                    labelGetString = colorItemLabel.get();
                }
            }
        }
        // Uses the same mask as the read step, so colorValue here is always freshly read and never
        // the unread default.
        if ((dirtyFlags & 0xdL) != 0) {
            app.binding.BindingAdapters.setColor(this.colorPreview, colorValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, labelGetString);
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids come from the updateRegistration calls. Returning true tells the base class to
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeColorItemColorValue((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeColorItemLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeColorItemColorValue(ObservableField<Integer> ColorItemColorValue, int fieldId) {
        // Only property id 0 marks the color dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeColorItemLabel(ObservableField<String> ColorItemLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
