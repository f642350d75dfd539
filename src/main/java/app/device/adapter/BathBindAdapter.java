/*
 * Lists bath-bind BLE items under a title row, using its own public list rather than the
 * ListAdapter's differ. submitList copies the given items into that list and redraws every row.
 * getItemCount adds one for the title, and the base class shifts positions down by one before
 * bindItem reads from the same list. Rows are inflated through generated data binding, and each
 * holder sets its item on the binding.
 */
package app.device.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BathBindItemBinding;
import app.ui.bottomdialog.list.BindableViewHolder;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.device.add.data.BathBindBleItem;

public class BathBindAdapter extends TitledListAdapter<BathBindBleItem> {

    /**
     * Backs both the row count and the binding. submitList never calls the superclass, so the
     * differ never receives a list and this list is the only data source.
     */
    public List<BathBindBleItem> items = new ArrayList<>();

    public BathBindAdapter() {
        super(BathBindBleItem.diffCallback);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public int getItemCount() {
        // Adds one row for the title: with 3 items the count is 4, and bindItem receives indexes 0
        // to 2.
        return items.size() + 1;
    }

    @Override
    public void submitList(@Nullable List<BathBindBleItem> aList) {
        // Clearing first means a null list empties the rows, leaving only the title.
        items.clear();
        if (aList == null) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(aList);
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        BathBindViewHolder vh = (BathBindViewHolder) holder;
        // position is already the data index, since TitledListAdapter subtracts the title row
        // before calling.
        BathBindBleItem item = items.get(position);
        vh.binding.setItem(item);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent,
                                                       int viewType) {
        final BathBindItemBinding binding = BathBindItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new BathBindViewHolder(binding);
    }

    public static class BathBindViewHolder extends BindableViewHolder {

        public BathBindItemBinding binding;

        public BathBindViewHolder(BathBindItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(Object item) {
            binding.setItem((BathBindBleItem) item);
        }
    }
}
