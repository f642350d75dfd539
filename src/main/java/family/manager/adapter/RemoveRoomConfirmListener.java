package family.manager.adapter;

import app.base.BaseActivity;
import room.HomeRoom;
import app.databinding.RoomManagerItemBinding;

import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

/**
 * Removes a room once the confirm dialog is accepted. The room and view model are read from the
 * holder's binding when the listener is created.
 */
public class RemoveRoomConfirmListener implements BaseActivity.ConfirmCallback {
    public final RoomManagerAdapter.RoomManagerViewHolder holder;
    private final HomeRoom boundRoom;
    private final RoomManagerViewModle boundViewModel;

    public RemoveRoomConfirmListener(RoomManagerAdapter.RoomManagerViewHolder viewHolder) {
        holder = viewHolder;
        boundRoom = viewHolder.binding.mDeviceItem;
        boundViewModel = viewHolder.binding.mViewModel;
    }

    @Override
    public void onConfirmed(boolean confirmed) {
        // A cancelled dialog leaves the room in place.
        if (confirmed) {
            RoomManagerItemBinding binding = holder.binding;
            RoomManagerViewModle viewModel = boundViewModel;
            // Uses the room bound when the dialog was opened, even if the row was recycled since.
            HomeRoom room = boundRoom;
            viewModel.removeRoom(room);
        }
    }
}
