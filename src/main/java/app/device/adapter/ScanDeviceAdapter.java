/*
 * Lists devices found by a scan beneath a title row and reports a tapped card through the optional
 * onItemClick callback. TitledListAdapter supplies the title row and passes bindItem the data
 * index. bindItem reads the device from the current list and sets it on the card's binding. The
 * click handler is installed through the binding once per holder and reads the bound device back
 * from the binding, so it follows recycling.
 */
package app.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemCardBinding;
import app.activation.model.DiscoveredDevice;
import app.ui.bottomdialog.list.BindableViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import welrerio.smartapp.R;

public class ScanDeviceAdapter extends TitledListAdapter<DiscoveredDevice> {

    /**
     * May be null; taps are ignored until it is set.
     */
    public Function1<DiscoveredDevice, Unit> onItemClick;

    public ScanDeviceAdapter() {
        super(new DiffUtil.ItemCallback<DiscoveredDevice>() {
            @Override
            public boolean areItemsTheSame(@NonNull DiscoveredDevice oldItem, @NonNull DiscoveredDevice newItem) {
                // Identity comparison: only the same DiscoveredDevice object counts as the same
                // item.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull DiscoveredDevice oldItem, @NonNull DiscoveredDevice newItem) {
                // Contents are compared by MAC only.
                return oldItem.mac.equals(newItem.mac);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vh, int position) {
        final ScanDeviceViewHolder holder = (ScanDeviceViewHolder) vh;
        DiscoveredDevice dev = getCurrentList().get(position);
        holder.binding.setItem(dev);
        // Flushes the binding immediately, so the card shows the device before layout.
        holder.binding.executePendingBindings();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The add_device_item layout must produce an ItemCardBinding, or the assignment fails at
        // runtime.
        final ItemCardBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.add_device_item, parent, false);

        return new ScanDeviceViewHolder(binding);
    }

    public class ScanDeviceViewHolder extends BindableViewHolder {

        public ItemCardBinding binding;

        public ScanDeviceViewHolder(ItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.setClickListener(v -> onItemClicked(binding, v));
        }

        /**
         * bindItem sets the binding directly and does not call this method.
         */
        @Override
        public void bind(Object item) {
            final DiscoveredDevice dev = (DiscoveredDevice) item;
            binding.setItem(dev);
            binding.executePendingBindings();
        }

        public void onItemClicked(ItemCardBinding binding, View v) {
            // Copied to a local, so the null check and the call use the same value.
            Function1<DiscoveredDevice, Unit> listener = onItemClick;
            if (listener != null) {
                listener.invoke(binding.mItem);
            }
        }
    }
}
