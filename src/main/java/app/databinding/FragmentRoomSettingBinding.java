/*
 * Binds a room-settings layout to a RoomSettingViewModel and shows the view model's roomName
 * LiveData in the name view. Setting the view model, or a change in the LiveData, sets a bit in
 * dirtyFlags and requests a rebind. executeBindings takes and clears the flags under the lock,
 * re-registers the LiveData and writes its current value. Bits: 0x1 room name changed, 0x2 view
 * model replaced, 0x4 full invalidate. All three fall in the single 0x7 mask.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import welrerio.smartapp.BR;
import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.RoomSettingViewModel;

public class FragmentRoomSettingBinding extends RoomSettingBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 2 to 9 hold views without expressions. Slot 0 is the scroll root and slot 1 the
        // name view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.meun_save, 3);
        sViewsWithIds.put(R.id.roomName_parent, 4);
        sViewsWithIds.put(R.id.textView4, 5);
        sViewsWithIds.put(R.id.head, 6);
        sViewsWithIds.put(R.id.eo_btn, 7);
        sViewsWithIds.put(R.id.not_in_room_rv, 8);
        sViewsWithIds.put(R.id.room_dev_rv, 9);
    }

    // views
    @NonNull
    public final NestedScrollView scrollRoot;

    public long dirtyFlags = -1;

    public FragmentRoomSettingBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    // the bound views are mapped once and handed to the superclass
    private FragmentRoomSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the roomName LiveData at id 0. The casts pass slots in the superclass's
        // parameter order, not in slot order.
        super(bindingComponent, root, 1, (ImageView) bindings[7], (RelativeLayout) bindings[6], (TextView) bindings[3], (RecyclerView) bindings[8], (RecyclerView) bindings[9], (TextView) bindings[1], (LinearLayout) bindings[4], (TextView) bindings[5], (Toolbar) bindings[2]);
        scrollRoot = (NestedScrollView) bindings[0];
        scrollRoot.setTag(null);
        nameView.setTag(null);
        // Tags the root with this binding so the binding can be found from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable RoomSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 lies in the 0x7 mask, so the next pass reads the room name from the new
            // model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
        RoomSettingViewModel vm = viewModel;
        LiveData<String> roomName = null;
        String value = null;

        // data bindings
        if ((0x7L & frame) != 0) {

            if (vm != null) {
                // read viewModel.roomName
                roomName = vm.getRoomName();
            }
            // Registers roomName as local field 0, or drops the registration when the view model
            // is null. This way only the current model's LiveData triggers rebinds.
            updateLiveDataRegistration(0, roomName);
            if (roomName != null) {
                // read viewModel.roomName.getValue()
                value = roomName.getValue();
            }
        }
        if ((0x7L & frame) != 0) {
            // A null view model or an unset LiveData leaves value null, and that null is still
            // passed to the adapter.
            TextViewBindingAdapter.setText(this.nameView, value);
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
            // Bit 0x4 alone is enough for the 0x7 mask to rebind the name.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case (0):
                // Local field 0 is the roomName LiveData registered in executeBindings.
                return onChangeViewModelRoomName((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelRoomName(LiveData<String> object, int fieldId) {
        // Only whole-value changes mark 0x1. A new name, for example, sets the bit, and the next
        // pass reads it with getValue.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
