/*
 * Shows the entries assigned to a room as a reorderable vertical list, keeping its own list of
 * MemberEntry objects. Pressing a row's iconTwo asks dragStartListener to start a drag.
 * DragSwipeCallback then calls onItemMove to swap entries, and the ItemStateListener methods color
 * the dragged row. Tapping a row's statusIcon asks RoomSettingViewModel to remove the bound entry
 * from the room.
 */
package family.manager.adapter;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bottomdialog.list.BindableViewHolder;
import app.databinding.DevInRoomItemBinding;
import app.family.member.MemberEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.RoomSettingViewModel;

public class RoomSettingAdapter extends RecyclerView.Adapter implements
        DragSwipeCallback.ItemMoveListener
{
    /**
     * Never null: it starts empty, and setRooms refills this same list instead of replacing it.
     */
    public List<MemberEntry> rooms = new ArrayList<>();
    public RoomSettingViewModel viewModel;
    /**
     * Optional; when null, pressing the handle does nothing.
     */
    public DragSwipeCallback.DragStartListener dragStartListener;


    public RoomSettingAdapter(RoomSettingViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Called once per neighbour passed during a drag, so each swap is between adjacent rows;
        // returning true accepts the move.
        Collections.swap(rooms, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomSettingViewHolder viewHolder = (RoomSettingViewHolder) holder;
        MemberEntry room = rooms.get(position);
        // Binds directly rather than through the holder's bind method; both set the same variable
        // and flush pending bindings.
        viewHolder.binding.setDevice(room);
        viewHolder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DevInRoomItemBinding binding = DevInRoomItemBinding.inflate(inflater, parent, false);
        return new RoomSettingViewHolder(binding, viewModel);
    }

    public void setRooms(List<MemberEntry> rooms) {
        // A null list is ignored and the current rows stay.
        if (rooms == null) {
            return;
        }
        // Clearing and refilling copies the entries, so drag swaps do not reorder the caller's
        // list.
        this.rooms.clear();
        this.rooms.addAll(rooms);

        notifyDataSetChanged();
    }

    public class RoomSettingViewHolder extends BindableViewHolder implements DragSwipeCallback.ItemStateListener {


        public DevInRoomItemBinding binding;
        public int defaultColor;

        @SuppressLint("ClickableViewAccessibility")
        public RoomSettingViewHolder(@NonNull DevInRoomItemBinding binding,
                                     RoomSettingViewModel viewModel) {
            super(binding.getRoot());
            this.binding = binding;
            // Pressing the handle starts dragging this row.
            binding.iconTwo.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (dragStartListener != null) {
                            dragStartListener.onStartDrag(this);
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed for the icon's other handling.
                return false;
            });

            // Listeners are set once per holder. The delete action reads binding.mDevice at click
            // time, so a recycled row removes the entry it currently shows.
            binding.statusIcon.setOnClickListener((view) -> {
                onDeleteClick(viewModel, view);
            });

            // Reads areaColor from the theme, with grey_5 as the fallback; recycling frees the
            // TypedArray.
            TypedArray typedArray = itemView.getContext().obtainStyledAttributes(
                    new int[]{R.attr.areaColor});
            defaultColor = typedArray.getColor(0,
                    ContextCompat.getColor(itemView.getContext(), R.color.grey_5));
            typedArray.recycle();

        }


        /**
         * Called from DragSwipeCallback.clearView when the helper is done with this row.
         */
        @Override
        public void onItemClear() {
            // Clears the drag highlight.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }


        /**
         * Called from onSelectedChanged when a drag picks up this row.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(defaultColor);
        }

        @Override
        public void bind(Object value) {
            MemberEntry room = (MemberEntry) value;
            binding.setDevice(room);
            binding.executePendingBindings();
        }

        public void onDeleteClick(RoomSettingViewModel viewModel, View view) {
            viewModel.removeDeviceFromRoom(binding.mDevice);
        }
    }
}
