/*
 * Lists found device groups vertically and forwards a tapped row's group to the view model's
 * onDeviceGroupClicked. It reuses SearchResultAdapter's diff callback, so groups are matched by
 * their lists of device MACs. Rows use data binding, and the click handler reads the group stored
 * on the binding. As a result, one listener set at creation serves every item the holder is
 * recycled for.
 */
package app.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.DeviceFoundItemBinding;
import app.device.bind.DeviceAddViewModel;
import app.activation.model.DeviceGroup;
import app.ui.bottomdialog.list.BindableViewHolder;

public class DeviceSummaryAdapter extends ListAdapter {

    public static class DeviceSummaryViewHolder extends BindableViewHolder {
        public DeviceFoundItemBinding binding;

        public DeviceSummaryViewHolder(DeviceFoundItemBinding binding, DeviceAddViewModel listener) {
            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(v -> onRowClick(listener, v));
        }

        @Override
        public void bind(Object item) {
            binding.setDeviceItem((DeviceGroup) item);
            // Applies the binding now rather than on the next frame, so the row holds its values
            // before it is measured and drawn.
            binding.executePendingBindings();
        }

        public void onRowClick(DeviceAddViewModel listener, View row) {
            // Reads the group from the binding instead of capturing it, so it reflects the last
            // bind.
            listener.onDeviceGroupClicked(binding.deviceItem);
        }
    }

    public DeviceAddViewModel listener;

    public DeviceSummaryAdapter(DeviceAddViewModel viewModel) {
        super(new SearchResultAdapter.SearchResultDiff());
        this.listener = viewModel;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder vh = (BindableViewHolder) holder;
        vh.bind(getCurrentList().get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final DeviceFoundItemBinding binding = DeviceFoundItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DeviceSummaryViewHolder(binding, this.listener);
    }
}
