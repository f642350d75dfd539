/*
 * Shows products in a three-column grid, with a single placeholder row when the list is empty.
 * getItemCount returns one for an empty list and sets showEmpty, which getItemViewType then reads
 * to give that row view type -1. onCreateViewHolder inflates the empty layout for -1 and a product
 * cell otherwise, and onBindViewHolder leaves the placeholder unbound. Binding a product loads its
 * icon through Glide, shows its name and routes a click to the view model's onProductSelected.
 * onAttachedToRecyclerView installs the grid layout and a decoration that adds vertical gaps by
 * row.
 */
package app.device.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.device.bind.DeviceAddViewModel;
import app.activation.model.ProductItem;
import app.ui.bottomdialog.list.BindableViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.util.text.TextHelper;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

public class ChooseDeviceAdapter extends ListAdapter<ProductItem, RecyclerView.ViewHolder> {

    /**
     * Adds only vertical spacing, converting dp to pixels with the display density, and does so
     * only when the layout manager is a GridLayoutManager.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // 获取屏幕密度信息
            float density = WelrerioApp.instance.getApplicationContext().getResources().getDisplayMetrics().density;
            // 获取当前 RecyclerView 布局管理器
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // 获取网格布局列数
                int spanCount = gridLayoutManager.getSpanCount();
                // Positions below spanCount form the first row: with 3 columns, positions 0 to 2
                // get the 8 dp top gap.
                int position = parent.getChildAdapterPosition(view);
                // 设置第一行的Item上间距
                if (position < spanCount) {
                    // The cast truncates without a rounding offset, unlike the bottom gaps. At
                    // density 1.33125, 8 dp is 10.65, giving 10 pixels.
                    outRect.top = (int) (8 * density);
                }
                // 设置最后一行的Item下间距
                int total = parent.getAdapter().getItemCount();
                // The column count is fixed at 3 here, matching the layout manager set in onAttachedToRecyclerView;
                // change both together. With 7 items, 7 % 3 = 1, so only position 6 is in the last
                // row.
                int lastRowItemCount = total % 3;
                if (lastRowItemCount == 0) {
                    lastRowItemCount = 3;
                }
                // While the list is empty, total is 1 because of the placeholder row, 1 % 3 = 1,
                // and position 0 gets the last-row gap.
                if (position >= total - lastRowItemCount && position < total) {
                    // Adding 0.5 before the cast rounds to the nearest pixel. At density 1.33125,
                    // 60 dp is 79.875 and becomes 80; the 32 dp gap below is 42.6 and becomes 43.
                    outRect.bottom = (int) (60 * density + 0.5f);
                } else {
                    outRect.bottom = (int) (32 * density + 0.5f);
                }
            }
        }
    }

    public static class ChooseDeviceViewHolder extends BindableViewHolder {
        public ImageView icon;
        public TextView nameView;
        public DeviceAddViewModel listener;

        public ChooseDeviceViewHolder(@NonNull View itemView, DeviceAddViewModel listener) {
            super(itemView);
            icon = itemView.findViewById(R.id.dev_icon);
            nameView = itemView.findViewById(R.id.dev_name);
            this.listener = listener;
        }

        @Override
        public void bind(Object item) {
            final ProductItem product = (ProductItem) item;

            // The icon is a drawable resource id, loaded through a Glide request into the
            // ImageView instead of being set directly.
            RequestManager requestManager = Glide.with(icon.getContext());
            Integer iconRes = product.icon;
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            requestBuilder.load(iconRes).into(icon);

            nameView.setText(product.name);

            // The click listener is replaced on every bind, so a recycled cell always reports the
            // product it currently shows.
            itemView.setOnClickListener(view -> listener.onProductSelected(product));
        }
    }

    public DeviceAddViewModel listener;
    /**
     * Written by getItemCount and read by getItemViewType. It is true while the list is empty and
     * the placeholder row is shown.
     */
    public boolean showEmpty;

    public ChooseDeviceAdapter(DeviceAddViewModel listener) {
        super(new DiffUtil.ItemCallback<ProductItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ProductItem oldItem, @NonNull ProductItem newItem) {
                // Identity comparison: only the same ProductItem object counts as the same item.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull ProductItem oldItem, @NonNull ProductItem newItem) {
                // Contents are compared by product name only.
                return oldItem.name.equals(newItem.name);
            }
        });
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty && position == 0) {
            // -1 marks the placeholder; onCreateViewHolder and onBindViewHolder check for the same
            // value.
            return -1;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one placeholder row
        if (super.getItemCount() == 0) {
            // The count method also sets the showEmpty flag, so getItemViewType depends on getItemCount having been called
            // first for the current data.
            showEmpty = true;
            return 1;
        }

        showEmpty = false;
        return super.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration reads the adapter's item count, so the placeholder row also gets the
        // last-row gap.
        recyclerView.addItemDecoration(new GridSpacingDecoration());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            // The placeholder has no data to bind, and getItem(0) on an empty list would fail.
            return;
        }
        BindableViewHolder vh = (BindableViewHolder) holder;
        vh.bind(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View v = TextHelper.inflateView(parent, R.layout.choose_device_empty, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // placeholder needs no fields.
            return new RecyclerView.ViewHolder(v) {
            };
        }

        View v = TextHelper.inflateView(parent, R.layout.choose_device_list_item, parent, false);
        return new ChooseDeviceViewHolder(v, listener);
    }

}
