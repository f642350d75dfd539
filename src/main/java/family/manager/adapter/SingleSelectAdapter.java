/*
 * Shows a single-choice list of RoleOption items and keeps at most one selected. A tap marks the
 * tapped option, clears the rest and redraws the list, then reports the chosen option to
 * selectListener.
 */
package family.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bottomdialog.list.BindableViewHolder;
import app.databinding.EditRoleItemBinding;
import app.family.member.RoleOption;
import app.family.rolepicker.RoleSelectSheet;

public class SingleSelectAdapter extends ListAdapter
{

    /**
     * Sets selected to true only at position and to false everywhere else, then redraws every row.
     * Example: with three options and position 1, the flags become false, true, false; a position
     * outside 0 to count-1 clears them all.
     */
    public static void selectPosition(SingleSelectAdapter adapter, int position) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ((RoleOption) adapter.getItem(i)).selected = (position == i);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Optional; when null, a tap still changes the selection but reports nothing.
     */
    public RoleSelectSheet.RoleSelectListener selectListener;

    public SingleSelectAdapter() {
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(@NonNull Object a, @NonNull Object b) {
                RoleOption itemA = (RoleOption) a;
                RoleOption itemB = (RoleOption) b;
                // Always false, so whenever a new list is submitted, every item matched by
                // reference is rebound.
                return false;
            }

            @Override
            public boolean areItemsTheSame(@NonNull Object a, @NonNull Object b) {
                // Items are matched by reference.
                return (RoleOption) a == (RoleOption) b;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BindableViewHolder bindableViewHolder= (BindableViewHolder) holder;
        bindableViewHolder.bind(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        EditRoleItemBinding binding = EditRoleItemBinding.inflate(inflater, parent, false);
        return new SingleSelectViewHolder(binding);
    }

    public class SingleSelectViewHolder extends BindableViewHolder {

        public EditRoleItemBinding binding;

        public SingleSelectViewHolder(@NonNull EditRoleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this::onItemClick);
        }

        @Override
        public void bind(Object value) {
            RoleOption model = (RoleOption) value;
            binding.setRole(model);
            binding.executePendingBindings();
        }

        public void onItemClick(View ignoreView) {
            // getAdapterPosition returns NO_POSITION (-1) while the adapter has pending updates,
            // and that value clears every selection.
            selectPosition(SingleSelectAdapter.this, getAdapterPosition());
            if (selectListener != null) {
                // Reports the option bound to this row, whose selected flag selectPosition has
                // just set to true.
                selectListener.onRoleSelected(binding.mRole);
            }
        }
    }

}
