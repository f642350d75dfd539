/*
 * Shows product categories as vertical rows, each a title above a nested list of products. Each
 * item is a pair of a category name and a product list. Binding a row sets the title and feeds the
 * products into a ChooseDeviceAdapter held by that row's inner RecyclerView. The view model passed
 * to the constructor is handed to every row and then to the nested adapter, which calls it when a
 * product is picked.
 */
package app.device.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.device.bind.DeviceAddViewModel;
import app.activation.model.ProductItem;
import app.ui.bottomdialog.list.BindableViewHolder;

import app.util.text.TextHelper;

import java.util.List;

import welrerio.smartapp.R;

public class CategoryAdapter extends ListAdapter {

    public static class CategoryViewHolder extends BindableViewHolder {

        public RecyclerView recyclerView;
        public TextView titleView;
        public DeviceAddViewModel listener;

        public CategoryViewHolder(@NonNull View itemView, DeviceAddViewModel listener) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.device_list_rv);
            titleView = itemView.findViewById(R.id.category_name);
            this.listener = listener;
        }

        @Override
        public void bind(Object item) {
            // The unchecked cast assumes every submitted item is a pair of a category name and its
            // products.
            Pair<String, List<ProductItem>> pair = (Pair<String, List<ProductItem>>) item;

            titleView.setText(pair.first);

            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // The nested adapter is created only the first time a row is bound. Later binds of the
            // recycled row reuse it and just submit the new product list, letting its differ
            // update the grid.
            if (adapter == null) {
                ChooseDeviceAdapter adapter2 = new ChooseDeviceAdapter(listener);
                adapter = adapter2;
                recyclerView.setAdapter(adapter);
            }

            ((ListAdapter) adapter).submitList(pair.second);
        }
    }

    public DeviceAddViewModel listener;

    public CategoryAdapter(DeviceAddViewModel listener) {
        super(new DiffUtil.ItemCallback<Pair<String, List<ProductItem>>>() {
            @Override
            public boolean areItemsTheSame(@NonNull Pair<String, List<ProductItem>> oldItem, @NonNull Pair<String, List<ProductItem>> newItem) {
                // Items match only when they are the same pair object, so a freshly built list of
                // pairs is treated as all new items.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Pair<String, List<ProductItem>> oldItem, @NonNull Pair<String, List<ProductItem>> newItem) {
                // Contents are judged by category name alone, so a changed product list under the
                // same name does not count as a content change.
                return oldItem.first.equals(newItem.first);
            }
        });
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder vh = (BindableViewHolder) holder;
        // Reads from the differ's current list; positions map one to one, with no header row.
        vh.bind(getCurrentList().get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View v = TextHelper.inflateView(parent, R.layout.choose_device_list_category, parent, false);
        return new CategoryViewHolder(v, listener);
    }
}
