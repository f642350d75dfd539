package app.device.adapter;

import android.graphics.Rect;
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

import h0.d.a.b;
import h0.d.a.f;
import h0.d.a.g;

import app.util.text.a;

import welrerio.smartapp.R;
import welrerio.smartapp.WelrerioApp;

/**
 * Grid of products in three columns that shows a placeholder row when the list is empty.
 */
public class ChooseDeviceAdapter extends ListAdapter<ProductItem, RecyclerView.ViewHolder> {

    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void f(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // 获取屏幕密度信息
            float density = WelrerioApp.instance.getApplicationContext().getResources().getDisplayMetrics().density;
            // 获取当前 RecyclerView 布局管理器
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // 获取网格布局列数
                int spanCount = gridLayoutManager.I;
                int position = parent.getChildAdapterPosition(view);
                // 设置第一行的Item上间距
                if (position < spanCount) {
                    outRect.top = (int) (8 * density);
                }
                // 设置最后一行的Item下间距
                int total = parent.getAdapter().e();
                // The column count is fixed at 3 here, matching the layout manager set in k;
                // change both together. With 7 items, 7 % 3 = 1, so only position 6 is in the last
                // row.
                int lastRowItemCount = total % 3;
                if (lastRowItemCount == 0) {
                    // A full last row, such as 6 items, gives 0, which means the last 3 items.
                    lastRowItemCount = 3;
                }
                if (position >= total - lastRowItemCount && position < total) {
                    // The extra bottom space under the last row, 60dp against 32dp, separates the
                    // grid from the content after it. Adding 0.5 rounds to the nearest pixel.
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

            g requestManager = b.d(icon.getContext());
            Integer iconRes = product.iconRes;
            f requestBuilder = requestManager.k();
            // Loads a local drawable resource as the image source for the icon.
            requestBuilder.F = iconRes;
            requestBuilder.I = true;
            h0.d.a.k.i signature = h0.d.a.p.a.c(requestBuilder.A);
            requestBuilder.a((h0.d.a.o.d_2) new h0.d.a.o.d_2().n(signature)).v(icon);

            nameView.setText(product.name);

            // The listener is reset on every bind, so a reused view always reports the product it
            // currently shows.
            itemView.setOnClickListener(view -> listener.onProductSelected(product));
        }
    }

    public DeviceAddViewModel listener;
    public boolean showEmpty;

    public ChooseDeviceAdapter(DeviceAddViewModel listener) {
        super(new DiffUtil.ItemCallback<ProductItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ProductItem oldItem, @NonNull ProductItem newItem) {
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull ProductItem oldItem, @NonNull ProductItem newItem) {
                return oldItem.name.equals(newItem.name);
            }
        });
        this.listener = listener;
    }

    @Override
    public int g(int position) {
        // The placeholder type is used only while the list is empty, and only at position 0.
        if (showEmpty && position == 0) {
            return -1;
        }

        return 0;
    }

    @Override
    public int e() {
        // An empty list still shows one placeholder row
        if (super.e() == 0) {
            // The count method also sets the showEmpty flag, so g depends on e having been called
            // first for the current data.
            showEmpty = true;
            return 1;
        }

        showEmpty = false;
        return super.e();
    }

    @Override
    public void k(@NonNull RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        layoutManager.j_2 = true;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
    }

    @Override
    public void l(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            return;
        }
        BindableViewHolder vh = (BindableViewHolder) holder;
        // The placeholder case has already returned, so with real data position maps to the list
        // directly.
        vh.bind(d_4.f.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder m(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View v = a.T(parent, R.layout.choose_device_empty, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        View v = a.T(parent, R.layout.choose_device_list_item, parent, false);
        return new ChooseDeviceViewHolder(v, listener);
    }

}
