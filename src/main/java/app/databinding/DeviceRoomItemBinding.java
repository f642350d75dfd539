/*
 * Binds one MemberEntry to a list row. setDevice stores the entry and schedules a rebind, and
 * executeBindings later passes the name and level to the name text, the status to the icon and the
 * email to the room text through binding adapters. In mDirtyFlags, bit 1 marks a new entry and bit
 * 2 a full refresh, and each executeBindings pass clears both at its start. The entry's fields are
 * read only when a pass runs, so edits made inside the same entry object appear only after
 * setDevice or invalidateAll is called again.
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

import app.family.member.MemberEntry;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.BindingAdapters;

import welrerio.smartapp.R;

public class DeviceRoomItemBinding extends DevInRoomItemBinding {

    /**
     * Maps the ids of the move and remove buttons to slots 4 and 5 of the bindings array; slots 0
     * to 3 are filled from the views tagged in the layout.
     */
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout mboundView0;

    static {
        viewIdMap.put(R.id.move_btn, 4);
        viewIdMap.put(R.id.remove_room_device, 5);
    }

    public DeviceRoomItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
    }

    // Receives the views already mapped from the layout, as super() has to come first
    private DeviceRoomItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, view, 0, (TextView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[4], (ImageView) bindings[5], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.nameText.setTag(null);
        this.iconOne.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.roomText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the -1 set above with bit 2 alone and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void setDevice(@Nullable MemberEntry memberEntry) {
        this.mDevice = memberEntry;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MemberEntry memberEntry = this.mDevice;
        String name = null;
        boolean marked = false;
        // Mask 3 covers both a new device and a full refresh; for example, the first pass after
        // construction sees only bit 2 and still binds every view.
        long j2 = j & 3;
        String email;
        int status;
        if (j2 != 0) {
            int level;
            // A null device leaves blank texts, icon 0 and a level that is not 1.
            if (memberEntry != null) {
                email = memberEntry.email;
                level = memberEntry.level;
                name = memberEntry.name;
                status = memberEntry.status;
            } else {
                email = null;
                level = 0;
                status = 0;
            }
            // Level 1 is passed to bindText as its flag; any other value passes false.
            if (level == 1) {
                marked = true;
            }
        } else {
            email = null;
            status = 0;
        }
        if (j2 != 0) {
            BindingAdapters.setNameText(this.nameText, name, marked);
            BindingAdapters.setIcon(this.iconOne, status);
            TextViewBindingAdapter.setText(this.roomText, email);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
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
