/*
 * Lays out room choices with a flexbox layout, followed by one extra row whose click calls the
 * view model's openAddRoom. Tapping a room asks the view model to add the device to that room's
 * id, then runs selectItem. selectItem marks the tapped item selected, clears the previously
 * selected one and records the new position. Selection is stored on the items themselves through
 * setSelect, and bind tints each room button from that flag. The adapter keeps the RecyclerView it
 * was attached to, which selectItem needs before it does anything.
 */
package app.device.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.databinding.DevRoomItemBinding;
import app.activation.model.InitDeviceRoomItem2;
import app.ui.bottomdialog.list.BindableViewHolder;

import app.util.text.TextHelper;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.viewmodels.InitDeviceRoomViewModel2;

public class RoomAdapter extends ListAdapter<InitDeviceRoomItem2, RecyclerView.ViewHolder> {

    public InitDeviceRoomViewModel2 viewModel;
    public RecyclerView recyclerView;
    /**
     * -1 means nothing is selected yet; otherwise it holds the adapter position last passed to
     * selectItem.
     */
    public int selectedPosition = -1;

    public RoomAdapter(InitDeviceRoomViewModel2 viewModel) {
        super(InitDeviceRoomItem2.Companion.getDIFF_CALLBACK());
        this.viewModel = viewModel;
    }

    // Marks the item at position as selected and clears the previous selection
    public static void selectItem(RoomAdapter adapter, int position) {
        if (adapter.recyclerView != null) {
            RecyclerView.ViewHolder vh = adapter.recyclerView.findViewHolderForAdapterPosition(position);
            // The new item's flag is set only when the tapped row's holder is found on screen;
            // selectedPosition is updated either way.
            if (vh != null) {
                vh.itemView.setSelected(true);
                adapter.getCurrentList().get(position).setSelect(true);
                // notifyItemChanged rebinds the row, so bind repaints the tint from the new flag.
                adapter.notifyItemChanged(vh.getAbsoluteAdapterPosition());
            }

            // Skipped when the same room is tapped twice, so reselecting a room leaves it
            // selected.
            if (adapter.selectedPosition >= 0 && adapter.selectedPosition != position) {
                RecyclerView.ViewHolder last = adapter.recyclerView.findViewHolderForAdapterPosition(adapter.selectedPosition);
                if (last != null) {
                    last.itemView.setSelected(false);
                    adapter.notifyItemChanged(last.getAbsoluteAdapterPosition());
                }
                // The old item's flag is cleared even when its row is off screen, so the row binds
                // as unselected when it scrolls back in.
                adapter.getItem(adapter.selectedPosition).setSelect(false);
            }
            // Selection changes only while attached to a RecyclerView, since onAttachedToRecyclerView sets that field.
            adapter.selectedPosition = position;
        }
    }

    // The last row is the "add room" button
    @Override
    public int getItemViewType(int position) {
        // Depends on getItemCount, which adds one row after the data.
        if (position == getItemCount() - 1) {
            // With 4 rooms the count is 5, and position 4 is the add-room row.
            return -1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        com.google.android.flexbox.FlexboxLayoutManager flexboxLayoutManager = new com.google.android.flexbox.FlexboxLayoutManager(recyclerView.getContext());
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setJustifyContent(2);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // Stored for selectItem, which looks up holders by adapter position.
        this.recyclerView = recyclerView;
        // With no item animator, notifyItemChanged swaps the tint at once, without a change
        // animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        if (vh.getItemViewType() == -1) {
            // The add-room row has no data; each bind only wires its click.
            vh.itemView.setOnClickListener(v -> viewModel.openAddRoom());
        } else {
            ((RoomViewHolder) vh).bind(getCurrentList().get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View v = TextHelper.inflateView(parent, R.layout.item_dev_room_add, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; this
            // row needs no fields.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        final DevRoomItemBinding binding = DevRoomItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new RoomViewHolder(binding, viewModel);
    }

    public class RoomViewHolder extends BindableViewHolder<InitDeviceRoomItem2> {
        public DevRoomItemBinding binding;

        public RoomViewHolder(@NonNull DevRoomItemBinding binding, InitDeviceRoomViewModel2 viewModel) {
            super(binding.getRoot());
            this.binding = binding;

            binding.button.setOnClickListener(v -> onSelect(viewModel, v));
        }

        public void onSelect(InitDeviceRoomViewModel2 viewModel, View v) {
            // The view model is told first, then the selection is redrawn at the row's current
            // position.
            viewModel.addDeviceToRoom(binding.mItem.getRoomId());
            selectItem(RoomAdapter.this, getAbsoluteAdapterPosition());
        }

        @Override
        public void bind(InitDeviceRoomItem2 item) {
            binding.setItem(item);

            // Selected rooms get the primary colour as their tint; all others get a fixed colour.
            if (item.isSelect()) {
                binding.button.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getColor(R.color.colorPrimary)));
            } else {
                binding.button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#303030")));
            }
        }
    }
}
