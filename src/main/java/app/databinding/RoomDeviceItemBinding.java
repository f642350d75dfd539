/*
 * Binds a room list row to a RoomDeviceAndGroupItem: the item fills the icon and the name, and the
 * status text is shown only for items that are not groups. The item is not observed, so the row
 * refreshes only when setItem is called or everything is invalidated. setItem sets bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings reads all three item values whenever either bit
 * is pending.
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
import welrerio.smartapp.main.smart.data.RoomDeviceAndGroupItem;

public class RoomDeviceItemBinding extends SceneRoomDeviceItemBinding {
    
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // imageView13 has no expressions and lands in slot 4.
        sViewsWithIds.put(R.id.imageView13, 4);
    }
    
    @NonNull
    public final ConstraintLayout rootLayout;
    
    public long mDirtyFlags = -1L;
    
    public RoomDeviceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Five slots: root, icon, name, status text and the image mapped by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }
    
    private RoomDeviceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public void setItem(@Nullable RoomDeviceAndGroupItem item) {
        this.item = item;
        synchronized (this) {
            // No property of the item is observed, so changes inside the same item object show
            // only after setItem or invalidateAll runs again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RoomDeviceAndGroupItem item = this.item;
        Object icon = null;
        
        boolean javaLangObjectNullRoomDeviceAndGroupItem0GetIsGroup = false;
        String name = null;
        
        // 0x3 covers both bits, so any pending change rereads every item value.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, name and icon stay null and the group flag stays false.
                if (item != null) {
                    // read item.name
                    name = item.getName();
                    // read item.isGroup
                    javaLangObjectNullRoomDeviceAndGroupItem0GetIsGroup = item.isGroup();
                    // read item.icon
                    icon = item.getIcon();
                }
                // read !(item.isGroup)
                javaLangObjectNullRoomDeviceAndGroupItem0GetIsGroup = !javaLangObjectNullRoomDeviceAndGroupItem0GetIsGroup;
        }
        // By now the flag holds the inverse of isGroup. A group passes false to setVisible for the
        // status text, while a non-group or a null item passes true.
        if ((dirtyFlags & 0x3L) != 0) {
            // setItem(null) therefore pushes a null icon and a null name into the views.
            app.binding.BindingAdapters.setIcon(this.iconView, icon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
            app.binding.BindingAdapters.setVisible(this.statusText, javaLangObjectNullRoomDeviceAndGroupItem0GetIsGroup);
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // No observed-field slots exist (the count passed to super is 0), so there is nothing to
        // handle.
        return false;
    }
}
