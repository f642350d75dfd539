/*
 * Lists devices for batch adding under a title row; tapping a row asks to flip that device's
 * enabled flag. TitledListAdapter supplies the title row and shifts positions, so bindItem reads
 * the submitted list directly. The holder never changes the item itself. Instead it calls the
 * onItemToggle callback with the data index and the inverted flag.
 */
package app.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BatchAddDeviceItemBinding;
import app.activation.model.DeviceIdentity;
import app.ui.bottomdialog.list.BindableViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.binding.BindingAdapters;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class DeviceAdapter extends TitledListAdapter<DeviceIdentity> {

    /**
     * Receives the data index and the requested enabled state. It must be set before any row is
     * tapped, because onToggleClick invokes it directly.
     */
    public Function2<Integer, Boolean, Unit> onItemToggle;

    public DeviceAdapter() {
        super(new DiffUtil.ItemCallback<DeviceIdentity>() {
            @Override
            public boolean areItemsTheSame(@NonNull DeviceIdentity oldItem, @NonNull DeviceIdentity newItem) {
                // Identity comparison: only the same DeviceIdentity object counts as the same
                // item.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull DeviceIdentity oldItem, @NonNull DeviceIdentity newItem) {
                // Contents are compared by the device's MAC only, so the differ does not treat
                // other field changes on a device with the same MAC as changes.
                return oldItem.device.mac.equals(newItem.device.mac);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vh, int position) {
        BindableViewHolder holder = (BindableViewHolder) vh;
        holder.bind(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        final BatchAddDeviceItemBinding binding = BatchAddDeviceItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new DeviceViewHolder(binding);
    }

    /**
     * An inner class, so its holders can reach the adapter's onItemToggle.
     */
    public class DeviceViewHolder extends BindableViewHolder {

        public BatchAddDeviceItemBinding binding;

        public DeviceViewHolder(BatchAddDeviceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The listener is set once, at creation. onToggleClick reads the currently bound item,
            // so it stays correct after recycling.
            binding.getRoot().setOnClickListener(this::onToggleClick);
        }

        @Override
        public void bind(Object item) {
            DeviceIdentity dev = (DeviceIdentity) item;
            binding.setItem(dev);

            // Only mesh devices have their status icon set here, from the BLE RSSI.
            if (dev.device.type == EntityTypeEnum.PVT_MESH_DEVICE) {
                BindingAdapters.setSignalIcon(binding.statusIcon, dev.device.bleInfo.rssi);
            }
        }

        public void onToggleClick(View clickedView) {
            // Sends the inverse of the bound item's flag. For example, tapping adapter position 1
            // whose device is enabled reports (0, false).
            boolean currentlyEnabled = binding.mItem.enabled;

            // Position 0 is the title row
            onItemToggle.invoke(getAbsoluteAdapterPosition() - 1, !currentlyEnabled);
        }
    }
}
