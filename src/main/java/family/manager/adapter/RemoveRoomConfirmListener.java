package family.manager.adapter;

import app.base.BaseActivity;
import room.HomeRoom;
import app.databinding.RoomManagerItemBinding;

import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

/**
 * Removes a room once the confirm dialog is accepted. The room and view model are read from the
 * holder's binding when the answer comes.
 */
public class RemoveRoomConfirmListener implements BaseActivity.ConfirmCallback {
    public final RoomManagerAdapter.RoomManagerViewHolder holder;

    public RemoveRoomConfirmListener(RoomManagerAdapter.RoomManagerViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onConfirmed(boolean confirmed) {
        // A cancelled dialog leaves the room in place.
        if (confirmed) {
            RoomManagerItemBinding binding = holder.binding;
            RoomManagerViewModle viewModel = binding.mViewModel;
            // Uses the room bound at confirm time, which may differ from the one shown in the
            // dialog if the row was recycled in between.
            HomeRoom room = binding.mDeviceItem;
            viewModel.removeRoom(room);
        }
    }
}
