/*
 * Base class for lists that show a fixed title view above the submitted items. It adds one row to
 * the count, reports view type -1 for position 0 and inflates the title layout for it. Every other
 * row goes to the subclass's createItemViewHolder and bindItem, with the position shifted down by
 * one.
 */
package app.device.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.util.text.TextHelper;

import welrerio.smartapp.R;

public abstract class TitledListAdapter<T> extends ListAdapter<T, RecyclerView.ViewHolder> {

    public TitledListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    /**
     * Receives the data index, already shifted: adapter position 3 arrives as 2.
     */
    public abstract void bindItem(RecyclerView.ViewHolder vh, int i);

    /**
     * Called only for view types other than -1, so subclasses must not use -1 for their own rows.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    // Position 0 is the title row, with view type -1
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public void onCurrentListChanged(@NonNull List<T> previousList, @NonNull List<T> currentList) {
        // The list differ reports positions without the title row, so every row is bound again.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            // The title row is static and needs no binding.
            return;
        }
        bindItem(holder, position - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View v = TextHelper.inflateView(parent, R.layout.add_dev_list_title, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        return createItemViewHolder(parent, viewType);
    }
}
