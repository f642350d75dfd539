/*
 * Binds one HomeRoom to a card by writing two texts: a label made from the room's device count
 * followed by a string resource, and the room's name. setRoomItem stores the item, sets bit 0x1
 * and requests a rebind, and executeBindings later consumes the mask and writes both texts. No
 * observable fields are watched, so changes reach the views through setRoomItem or invalidateAll.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class DeviceCardBinding extends RoomItemBinding {
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        sViewIds = new android.util.SparseIntArray();
        // Only the image button lacks a binding expression. Slots 0 to 2 hold the card and two
        // tagged text views.
        sViewIds.put(R.id.imageButton2, 3);
    }
    // views
    @androidx.annotation.NonNull
    public final androidx.cardview.widget.CardView cardView;
    public long dirtyFlags = -1L;

    public DeviceCardBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewIds));
    }
    private DeviceCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields because nothing is registered for observation, and so
        // onFieldChange returns false for every call.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.nameText.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.infoText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit. The 0x3 mask in executeBindings covers it together
                // with the room item bit 0x1.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setRoomItem(@Nullable room.HomeRoom RoomItem) {
        this.roomItem = RoomItem;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies any property-change listeners of bindable id 4 before scheduling the rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        room.HomeRoom roomItem = this.roomItem;
        int roomItemDeviceCount = 0;
        java.lang.String nameTextResourcesGetStringStrDevice = null;
        java.lang.String roomItemName = null;
        android.content.res.Resources nameTextResources = null;
        java.lang.String roomItemDeviceCountnameTextResourcesGetStringStrDevice = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (roomItem != null) {
                    // read roomItem.deviceCount
                    roomItemDeviceCount = roomItem.getDeviceCount();
                    // read roomItem.name
                    roomItemName = roomItem.getName();
                }
                // read nameText.getResources()
                nameTextResources = nameText.getResources();


                // read nameText.getResources().getString(R.string.str_device)
                nameTextResourcesGetStringStrDevice = nameTextResources.getString(R.string.str_device);


                // read (roomItem.deviceCount) + (nameText.getResources().getString(R.string.str_device))
                roomItemDeviceCountnameTextResourcesGetStringStrDevice = (java.lang.Integer.toString(roomItemDeviceCount)) + (nameTextResourcesGetStringStrDevice);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, roomItemDeviceCountnameTextResourcesGetStringStrDevice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, roomItemName);
        }
    }
}
