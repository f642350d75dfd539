/*
 * Lists entries not yet in the room, one MemberEntry per row, and ListAdapter diffs submitted
 * lists with MemberEntry.DiffCallback. Tapping a row's iconView asks RoomSettingViewModel to add
 * that entry to the room. Adding therefore goes through the view model rather than changing this
 * adapter's list.
 */
package family.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bottomdialog.list.BindableViewHolder;
import app.databinding.ItemNoInRoomBinding;
import app.family.member.MemberEntry;

import welrerio.smartapp.family_manager.viewmodelkt.RoomSettingViewModel;

public class RoomSettingListAdapter extends ListAdapter
{

    /**
     * Handed to each holder as it is created; replacing it afterwards does not reach holders that
     * already exist.
     */
    public RoomSettingViewModel viewModel;

    public RoomSettingListAdapter(@NonNull RoomSettingViewModel viewModel) {
        super(new MemberEntry.DiffCallback());
        this.viewModel = viewModel;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is created by onCreateViewHolder as a RoomSettingListViewHolder, so the
        // cast holds.
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        Object item = getItem(position);
        viewHolder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemNoInRoomBinding binding = ItemNoInRoomBinding
                .inflate(layoutInflater, parent, false);
        return new RoomSettingListViewHolder(binding, viewModel);
    }

    /**
     * Static, so it cannot see the adapter's fields and keeps its own viewModel reference.
     */
    public static class RoomSettingListViewHolder extends BindableViewHolder {

        public ItemNoInRoomBinding binding;
        public RoomSettingViewModel viewModel;

        public RoomSettingListViewHolder(@NonNull ItemNoInRoomBinding binding,
                                         RoomSettingViewModel viewModel) {
            super(binding.getRoot());
            this.binding = binding;
            this.viewModel = viewModel;
            // Set once per holder; onItemClick reads binding.item at click time, so a recycled row
            // adds the entry it shows now.
            binding.iconView.setOnClickListener(this::onItemClick);
        }

        @Override
        public void bind(Object item) {
            MemberEntry device = (MemberEntry) item;
            binding.setItem(device);
            binding.executePendingBindings();
        }

        public void onItemClick(View ignoreView) {
            viewModel.addDeviceToRoom(binding.item);
        }
    }

}
