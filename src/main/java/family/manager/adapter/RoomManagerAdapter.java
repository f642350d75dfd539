/*
 * Shows a home's rooms as a reorderable vertical list with dividers, backed by a private copy of
 * the list given to setRooms. Each row binds a HomeRoom and the shared RoomManagerViewModle.
 * Pressing the row's removeButton asks dragStartListener to start a drag; DragSwipeCallback then
 * calls onItemMove to swap rooms, and the ItemStateListener callbacks highlight the dragged row.
 * Tapping the status icon opens a confirm dialog whose listener removes the room through the view
 * model. Tapping the row reports the room to clickListener unless the view model is loading.
 */
package family.manager.adapter;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.ui.bottomdialog.list.BindableViewHolder;
import app.ui.bottomdialog.list.DividerDecoration;
import room.HomeRoom;
import app.databinding.RoomManagerItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

public class RoomManagerAdapter extends RecyclerView.Adapter implements DragSwipeCallback
        .ItemMoveListener {

    public interface OnRoomClickListener {
        void onRoomClick(HomeRoom room);
    }

    /**
     * Optional; when null, row taps are ignored.
     */
    public OnRoomClickListener clickListener;
    /**
     * Null until setRooms is called, so getItemCount reports 0 before then.
     */
    public List<HomeRoom> rooms;
    public RoomManagerViewModle viewModel;
    public LifecycleOwner lifecycleOwner;
    /**
     * Optional; when null, touching the handle does not start a drag.
     */
    public DragSwipeCallback.DragStartListener dragStartListener;

    public RoomManagerAdapter(RoomManagerViewModle viewModel, LifecycleOwner lifecycleOwner) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // ItemTouchHelper calls onMove each time the dragged row passes a neighbour, so each call
        // swaps two adjacent entries. Dragging from 0 to 2 gives swaps (0,1) then (1,2). Returning
        // true tells the helper the move was applied.
        Collections.swap(rooms, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(16));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomManagerViewHolder viewHolder = (RoomManagerViewHolder) holder;
        viewHolder.bind(rooms.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RoomManagerItemBinding binding = RoomManagerItemBinding
                .inflate(inflater, parent, false);
        // Lets LiveData used in the row's binding update the views while lifecycleOwner is active.
        binding.setLifecycleOwner(lifecycleOwner);
        return new RoomManagerViewHolder(binding, viewModel);
    }

    public void setRooms(List<HomeRoom> rooms) {
        // Copies the list so drag swaps reorder only this adapter's copy, not the caller's list; a
        // null argument would throw here.
        this.rooms = new ArrayList<>(rooms);
        // Rebinds every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public class RoomManagerViewHolder extends BindableViewHolder<HomeRoom> implements DragSwipeCallback.ItemStateListener {

        public RoomManagerItemBinding binding;
        /**
         * Theme color used to highlight a row while it is being dragged.
         */
        public int defaultColor;

        public RoomManagerViewHolder(@NonNull RoomManagerItemBinding binding,
                                     RoomManagerViewModle viewModel) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.setViewModel(viewModel);
            this.binding.getRoot().setOnClickListener(this::onItemClick);


            // Resolves areaColor from the row's theme, falling back to grey_5 if the theme does
            // not define it; the TypedArray is recycled once read.
            TypedArray typedArray = itemView.getContext().obtainStyledAttributes(
                    new int[]{R.attr.areaColor});
            defaultColor = typedArray.getColor(0,
                    ContextCompat.getColor(itemView.getContext(), R.color.grey_5));
            typedArray.recycle();
        }

        @Override
        public void onItemClear() {
            // 0 is a fully transparent color, which removes the drag highlight.
            itemView.setBackgroundColor(0);
        }


        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(defaultColor);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void bind(HomeRoom room) {
            // Listeners are reset on each bind so they refer to the room now shown.
            binding.setDeviceItem(room);
            // Pressing the handle starts dragging this row.
            binding.removeButton.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (dragStartListener != null) {
                            dragStartListener.onStartDrag(this);
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs.
                return false;
            });

            binding.statusIcon.setOnClickListener((view) -> {
                onDeleteClick(room, view);
            });

            binding.executePendingBindings();
        }

        public void onDeleteClick(HomeRoom room, View view) {
            // Requires the row's context to be a BaseActivity; any other context type throws
            // ClassCastException.
            BaseActivity context = (BaseActivity) view.getContext();
            // The dialog text names this room, and RemoveRoomConfirmListener reads the room from
            // the binding at this moment, which the setDeviceItem call in bind has set.
            context.showConfirmDialog(context
                            .getString(R.string.str_delect_room, room.getName()),
                    context.getString(R.string.str_dialog_remove_room), new RemoveRoomConfirmListener(this));
        }

        public void onItemClick(View ignoreView) {
            // Taps are ignored while the view model's loading value is true.
            if (binding.mViewModel.loading.getValue()) {
                return;
            }
            if (clickListener != null) {
                // Reports the room last bound to this row.
                clickListener.onRoomClick(binding.mDeviceItem);
            }
        }
    }
}
