/*
 * Shows matching device groups as a horizontal row of cards and sends a tapped group to the view
 * model's onDeviceGroupClicked. The nested SearchResultDiff compares groups by the ordered list of
 * their devices' MACs, and DeviceSummaryAdapter reuses it. Each card sets its icon, two text
 * fields and a count badge that appears only for groups of more than one device. A new click
 * listener bound to the group is set on every bind.
 */
package app.device.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.device.bind.DeviceAddViewModel;
import app.activation.model.DeviceGroup;
import app.ui.bottomdialog.list.BindableViewHolder;

import app.util.text.TextHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;

import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.GlideImageView;

public class SearchResultAdapter extends ListAdapter {

    public static class SearchResultDiff extends DiffUtil.ItemCallback<DeviceGroup> {
        @Override
        public boolean areItemsTheSame(@NonNull DeviceGroup oldItem, @NonNull DeviceGroup newItem) {
            // Identity and contents share one rule. A group whose MACs change therefore counts as
            // a removed and inserted item, not a changed one.
            return areContentsTheSame(oldItem, newItem);
        }

        // Groups match when they hold the same device MACs
        @Override
        public boolean areContentsTheSame(@NonNull DeviceGroup oldItem, @NonNull DeviceGroup newItem) {
            final List<String> ids1 = CollectionsKt.map(oldItem.devices, IdSelector.INSTANCE);
            final List<String> ids2 = CollectionsKt.map(newItem.devices, IdSelector.INSTANCE);
            // List equality depends on order: the same MACs in another order count as different,
            // while two groups with no devices are equal.
            return ids1.equals(ids2);
        }
    }

    public static class SearchResultViewHolder extends BindableViewHolder {

        public TextView nameView;
        public TextView typeView;
        public TextView countView;
        public GlideImageView icon;
        public View root;
        public DeviceAddViewModel listener;

        public SearchResultViewHolder(@NonNull View itemView, DeviceAddViewModel listener) {
            super(itemView);

            nameView = itemView.findViewById(R.id.dev_name);
            typeView = itemView.findViewById(R.id.dev_type);
            icon = itemView.findViewById(R.id.dev_icon);
            countView = itemView.findViewById(R.id.dev_count);
            root = itemView;

            this.listener = listener;
        }

        @Override
        public void bind(Object item) {
            final DeviceGroup dev = (DeviceGroup) item;
            // The icon is set from a resource id directly, not through a Glide request.
            icon.setImageResource(dev.iconRes);
            nameView.setText(dev.title);
            typeView.setText(dev.getTitle());
            // The badge is hidden for a count of 0 or 1 and shows "3" for 3. Its text is set even
            // when hidden, so it is current if the view is reused.
            countView.setVisibility(dev.count > 1 ? View.VISIBLE : View.GONE);
            countView.setText(String.valueOf(dev.count));

            // Replaced on each bind, so the click captures the group now shown.
            root.setOnClickListener(view -> listener.onDeviceGroupClicked(dev));
        }
    }

    public DeviceAddViewModel listener;

    public SearchResultAdapter(DeviceAddViewModel viewModel) {
        super(new SearchResultDiff());
        this.listener = viewModel;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder vh = (BindableViewHolder) holder;
        // Positions map directly to items, with no header row.
        vh.bind(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = TextHelper.inflateView(
                parent, R.layout.choose_device_search_list_item, parent, false);

        return new SearchResultViewHolder(view, listener);
    }
}
