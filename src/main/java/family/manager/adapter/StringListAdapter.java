/*
 * Shows strings as chip rows and reports a tapped chip's label through callback. ListAdapter diffs
 * submitted lists by text, and each holder binds its string into a RoomChipBinding.
 */
package family.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.Callback2;
import app.ui.bottomdialog.list.BindableViewHolder;
import app.databinding.RoomChipBinding;

public class StringListAdapter extends ListAdapter {

    /**
     * Optional; when null, taps are ignored.
     */
    public Callback2<String> callback;

    public StringListAdapter(Callback2<String> callback) {
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(@NonNull Object a, @NonNull Object b) {
                String itemA = (String) a;
                String itemB = (String) b;
                // Equal text means equal contents, so an unchanged string is not rebound.
                return itemA.equals(itemB);
            }

            @Override
            public boolean areItemsTheSame(@NonNull Object a, @NonNull Object b) {
                // Compares text, not references, so equal strings held in separate objects count
                // as the same item and are kept rather than re-inserted.
                return ((String) a).equals((String) b);
            }
        });
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a StringViewHolder, so the cast holds.
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        viewHolder.bind(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RoomChipBinding binding =
                RoomChipBinding.inflate(layoutInflater, parent, false);
        // The listener is set once per holder and reads binding.mLabel when clicked, so a recycled
        // chip reports the label it shows now, not the one it had at creation.
        binding.chipButton.setOnClickListener(view -> onItemClick(binding, view));
        return new StringViewHolder(binding);
    }

    public void onItemClick(RoomChipBinding binding, View ignoreView) {
        if (callback != null) {
            callback.apply(binding.mLabel);
        }
    }

    public static class StringViewHolder extends BindableViewHolder {

        public RoomChipBinding binding;

        public StringViewHolder(@NonNull RoomChipBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(Object value) {
            // Items must be strings; any other type throws ClassCastException.
            String label = (String) value;
            binding.setLabel(label);
            binding.executePendingBindings();
        }
    }
}
