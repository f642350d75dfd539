/*
 * Binds a condition list row. setItem stores a ConditionListBean, and executeBindings writes the
 * bean's name into nameText. Bit 0x1 marks a new item and 0x2 a full invalidate; both fall in the
 * 0x3 mask, so either one rewrites the name. Nothing is observed, so the name changes only when
 * setItem or invalidateAll runs again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import welrerio.smartapp.R;
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean;

public class ItemConditionListBinding extends ConditionListItemBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // bottom_line takes slot 2. Slot 0 is the root and slot 1 is nameText.
        sViewsWithIds.put(R.id.bottom_line, 2);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public ItemConditionListBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // the bound views are mapped once and handed to the superclass
    private ItemConditionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields. Slot 2 is the bottom line and slot 1 the name text.
        super(bindingComponent, root, 0, (View) bindings[2], (TextView) bindings[1]);
        nameText.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ConditionListBean item) {
        this.mItem = item;
        synchronized (this) {
            // Bit 0x1 marks the item as replaced and lies in the 0x3 mask.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long frame;
        synchronized (this) {
            frame = dirtyFlags;
            dirtyFlags = 0;
        }

        // fields
        String conditionName = null;
        // Read once, so the whole pass uses the same item even if setItem runs meanwhile.
        ConditionListBean item = mItem;

        // data bindings
        if ((0x3L & frame) != 0 && item != null) {
            // read item.name
            conditionName = item.getName();
        }

        // A null item leaves conditionName null. It is still passed to the adapter, so the
        // previous name is not left showing.
        if ((0x3L & frame) != 0) {
            TextViewBindingAdapter.setText(this.nameText, conditionName);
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
            // Replaces the flags with 0x2, which alone satisfies the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is no field change to handle.
        return false;
    }
}
