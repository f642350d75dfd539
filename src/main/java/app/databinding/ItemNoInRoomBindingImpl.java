/*
 * Concrete member-item binding. setItem stores the MemberEntry, sets dirty bit 1 and requests a
 * rebind, and invalidateAll sets bit 2. Either bit makes executeBindings copy the entry's status,
 * name, level and email into the check icon, name view and detail view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.family.member.MemberEntry;
import welrerio.smartapp.R;

public class ItemNoInRoomBindingImpl extends ItemNoInRoomBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    static {
        // These two views are found by id. add_btn fills slot 4, which the constructor passes on
        // as iconView.
        viewIdMap.put(R.id.add_btn, 4);
        viewIdMap.put(R.id.ll_name_group, 5);
    }

    public ItemNoInRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 check, 2 name, 3 detail, 4 icon, 5 name group.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null,
                viewIdMap));
    }

    // Receives the views mapped from the layout
    private ItemNoInRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[4],
                (ImageView) bindings[1], (LinearLayout) bindings[5],
                (TextView) bindings[2], (TextView) bindings[3]);
        this.checkView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.roomNameView.setTag(null);
        this.detailView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With a null item every local keeps its default: null texts, status 0 and level 0.
        MemberEntry memberItem = this.item;
        String localNickname = null;
        int localStatus = 0;
        String localRoleAccount = null;
        int localRole = 0;
        boolean localRoleValue = false;
        if ((3L & dirtyFlags) != 0) {
            if (memberItem != null) {
                localRoleAccount = memberItem.email;
                localRole = memberItem.level;
                localNickname = memberItem.name;
                localStatus = memberItem.status;
            }
            // Example: level 1 gives true for the role flag passed to setNameText; level 0, level
            // 2 or a null item gives false.
            localRoleValue = localRole == 1 ? true : false;
        }
        if ((3L & dirtyFlags) != 0) {
            // The status goes to setIcon unchanged; with no item it is 0.
            app.binding.BindingAdapters.setIcon(this.checkView, localStatus);

            app.binding.BindingAdapters.setNameText(this.roomNameView, localNickname, localRoleValue);
            // The detail line shows the entry's email, or null text when no item is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailView, localRoleAccount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        return false;
    }

    @Override
    public void setItem(@Nullable MemberEntry item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies property listeners before scheduling the pass that applies the new entry.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
}
