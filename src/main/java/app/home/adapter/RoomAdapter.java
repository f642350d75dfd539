/*
 * Lists a home's rooms in a RecyclerView and adds one extra footer row that opens room management.
 * The rows come from ListAdapter's diffed list, but the item count is one larger. The last
 * position gets view type -1, which inflates a plain button layout; tapping it posts the home id
 * as a navigation event. Room rows use a data binding and report taps to the rooms view model.
 */
package app.home.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RoomItemBinding;
import app.home.viewmodel.RoomsViewModel;
import app.ui.bottomdialog.list.BindableViewHolder;
import app.ui.image.OneShot;

import app.data.AppUtils;

import room.HomeRoom;

import welrerio.smartapp.R;

public class RoomAdapter extends ListAdapter<HomeRoom, RecyclerView.ViewHolder> {

    public RoomsViewModel viewModel;

    public RoomAdapter(RoomsViewModel viewModel) {
        super(HomeRoom.Companion.getDiffCallback());
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        // Adds the footer row. With 3 rooms the count is 4 and position 3 is the footer, so an
        // empty list still shows the footer alone.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type -1 marks the footer and must match the checks in onCreateViewHolder and
        // onBindViewHolder.
        if (position == getItemCount() - 1) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The adapter installs its own vertical layout manager and a decoration that pads only the
        // first row's top, by 16 dp.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    // For the item at position 0, to set top offset
                    outRect.top = AppUtils.dpToPx(16);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows bind only the click listener. getItem is not called for them because their
        // position lies past the end of the submitted list.
        if (holder.getItemViewType() == -1) {
            holder.itemView.setOnClickListener(this::onAddClicked);
        } else {
            RoomViewHolder roomHolder = (RoomViewHolder) holder;
            HomeRoom item = getItem(position);
            roomHolder.bind(item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_room_botton, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            RoomItemBinding roomItem = RoomItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RoomViewHolder(roomItem, viewModel);
        }
    }

    public static class RoomViewHolder extends BindableViewHolder {
        public RoomItemBinding binding;

        public RoomViewHolder(@NonNull RoomItemBinding binding, @NonNull RoomsViewModel viewModel) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is set once at creation and reads binding.roomItem at tap time, so it
            // follows whichever room was bound last.
            this.binding.getRoot().setOnClickListener((v) -> onRoomClicked(viewModel, v));
        }

        @Override
        public void bind(Object value) {
            HomeRoom item = (HomeRoom) value;
            binding.setRoomItem(item);
            binding.executePendingBindings();
        }

        public void onRoomClicked(RoomsViewModel viewModel, View view) {
            viewModel.onRoomClicked(binding.roomItem);
        }

    }

    /**
     * RoomsFragment observes this event and launches room management for the posted home id.
     */
    public void onAddClicked(View view) {
        viewModel.navigationEvent.setValue(new OneShot<>(viewModel.dataLayer.getId()));
    }
}
