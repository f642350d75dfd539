/*
 * Shows ServerItem rows in a RecyclerView and lets ListAdapter diff the lists. Each row is
 * inflated from item_select_sever with data binding. The ServerListViewModel is bound to each
 * holder once at creation as its detail item, and the row's ServerItem is bound again on every
 * bind call as its summary item.
 */
package app.login.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.server.list.ServerListViewModel;
import app.ui.bottomdialog.list.BindableViewHolder;
import app.databinding.TextSummaryBinding;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import welrerio.smartapp.R;

public class ServerAdapter extends ListAdapter {

    public ServerListViewModel listener;

    public ServerAdapter(ServerListViewModel listener) {
        super(new DiffUtil.ItemCallback() {

            @Override
            public boolean areContentsTheSame(@NonNull Object b1, @NonNull Object b2) {
                ServerItem o1 = (ServerItem) b1;
                ServerItem o2 = (ServerItem) b2;
                // Compares servers only by code, so equal codes mean no rebind even when the
                // recommended or selected flags differ.
                return o1.server.getCode().equals(o2.server.getCode());
            }

            @Override
            public boolean areItemsTheSame(@NonNull Object b1, @NonNull Object b2) {
                // Items match only when they are the same object, so a list of new ServerItem
                // instances is diffed as removals and insertions.
                return (ServerItem) b1 == (ServerItem) b2;
            }

        });
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        // Installs a vertical linear layout manager on whatever RecyclerView the adapter is
        // attached to.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        ((BindableViewHolder) viewHolder).bind(getItem(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int viewType) {
        TextSummaryBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_select_sever, viewGroup, false);
        // The listener goes into the holder constructor, so each binding receives it once rather
        // than on every bind.
        return new ServerViewHolder(binding, listener);
    }

    public static class ServerViewHolder extends BindableViewHolder {
        public TextSummaryBinding binding;

        public ServerViewHolder(@NonNull final TextSummaryBinding textHelpBinding, ServerListViewModel listener) {
            super(textHelpBinding.getRoot());
            binding = textHelpBinding;
            textHelpBinding.setDetailItem(listener);
        }

        @Override
        public void bind(Object value) {
            ServerItem item = (ServerItem) value;
            binding.setSummaryItem(item);
        }
    }
}
