/*
 * Binds a home pager page with two parts from RoomsViewModel: a title fed by the deviceCountTips
 * LiveData, and a card whose visibility follows the roomDevices LiveData. setRoomsViewModel and
 * each LiveData change set separate dirty bits, so executeBindings can redo the text, the card, or
 * both. Each pass re-registers the two LiveData observers in slots 0 and 1 against the current
 * view model's fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class HomePagerBinding extends HomepageRoomsBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id, in slot 3; slots 0 to 2 hold tagged views, with
        // the scroll view root in slot 0.
        sViewsWithIds.put(R.id.rv, 3);
    }
    @NonNull
    public final androidx.cardview.widget.CardView cardView;

    public HomePagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private HomePagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves observer slot 0 for roomDevices and slot 1 for
        // deviceCountTips.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (welrerio.smartapp.main.view.HomePagerScrollView) bindings[0]
                );
        this.titleText.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[1];
        this.cardView.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRoomsViewModel(@Nullable app.home.viewmodel.RoomsViewModel RoomsViewModel) {
        this.roomsViewModel = RoomsViewModel;
        synchronized(this) {
            // The 0x4 bit lies in both the 0xd and 0xe masks, so a new view model redoes both the
            // card and the title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each slot sets its own
        // bit so only the affected view is redone.
        switch (localFieldId) {
            case 0 :
                return onChangeRoomsViewModelRoomDevices((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeRoomsViewModelDeviceCountTips((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRoomsViewModelRoomDevices(androidx.lifecycle.LiveData<java.lang.Boolean> RoomsViewModelRoomDevices, int fieldId) {
        // LiveData changes arrive with field id 0, and returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoomsViewModelDeviceCountTips(androidx.lifecycle.LiveData<java.lang.String> RoomsViewModelDeviceCountTips, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String roomsViewModelDeviceCountTipsGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> roomsViewModelRoomDevices = null;
        androidx.lifecycle.LiveData<java.lang.String> roomsViewModelDeviceCountTips = null;
        app.home.viewmodel.RoomsViewModel roomsViewModel = this.roomsViewModel;
        boolean notRoomsViewModelRoomDevicesGetValue = false;

        // 0xd covers roomDevices, the view model and a full refresh, and 0xe covers
        // deviceCountTips, the view model and a full refresh. For example, a change to the tips
        // alone sets 0x2, which matches 0xe but not 0xd, so only the title is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (roomsViewModel != null) {
                        // read roomsViewModel.roomDevices
                        roomsViewModelRoomDevices = roomsViewModel.roomDevices;
                    }
                    // Registering null drops the slot's old observer, so a replaced or cleared
                    // view model no longer marks this page dirty.
                    updateLiveDataRegistration(0, roomsViewModelRoomDevices);


                // read !roomsViewModel.roomDevices.getValue()
                notRoomsViewModelRoomDevicesGetValue = safeUnbox(!safeUnbox(roomsViewModelRoomDevices != null ? roomsViewModelRoomDevices.getValue() : null));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (roomsViewModel != null) {
                        // read roomsViewModel.deviceCountTips
                        roomsViewModelDeviceCountTips = roomsViewModel.deviceCountTips;
                    }
                    updateLiveDataRegistration(1, roomsViewModelDeviceCountTips);


                // With no LiveData, or with no value in it, the title is set to null.
                if (roomsViewModelDeviceCountTips != null) {
                    // read roomsViewModel.deviceCountTips.getValue()
                    roomsViewModelDeviceCountTipsGetValue = roomsViewModelDeviceCountTips.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, roomsViewModelDeviceCountTipsGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The card shows unless roomDevices holds true. A stored true gives false, while
            // false, a null value or a null LiveData all give true.
            app.binding.BindingAdapters.setVisible(this.cardView, notRoomsViewModelRoomDevicesGetValue);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): roomsViewModel.roomDevices
        flag 1 (0x2L): roomsViewModel.deviceCountTips
        flag 2 (0x4L): roomsViewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
