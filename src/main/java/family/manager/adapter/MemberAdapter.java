/*
 * Shows family members in a vertical list followed by one fixed add-member row, backed by
 * ListAdapter's current list of FamilyMember objects. Member rows and the add row report through
 * the same Callback2<Integer>. A member row passes its adapter position and the add row passes the
 * member count, so with three members, taps give 0, 1 or 2 for members and 3 for add.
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

import app.common.callback.Callback2;
import app.databinding.MemberItemBinding;
import app.family.member.FamilyMember;

import welrerio.smartapp.R;

public class MemberAdapter extends ListAdapter{


    /**
     * Called for member taps and add-row taps alike; an index equal to the member count means the
     * add row.
     */
    public Callback2<Integer> addMemberCallback;

    public MemberAdapter(Callback2<Integer> clickCallback) {
        super(new MemberDiffCallback());
        this.addMemberCallback = clickCallback;
    }


    // One extra row at the end for the add-member button.
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // super.getItemCount() is the member count, so the row just past the last member (position
        // N for N members) gets type -1.
        if (position == super.getItemCount()) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The add row has no data to bind; returning here keeps getItem from being called at a
        // position past the end of the list.
        if (holder.getItemViewType() == -1) {
            holder.itemView.setOnClickListener(view -> {
                // getItemCount includes the add row, so subtracting one gives the member count at
                // click time rather than at bind time.
                int count = getItemCount() - 1;
                addMemberCallback.apply(count);
            });
            return;
        }
        MemberViewHolder viewHolder = (MemberViewHolder) holder;
        FamilyMember memberModel = (FamilyMember) getItem(position);
        viewHolder.binding.setMemberModel(memberModel);
        viewHolder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_member, parent, false);
            // An anonymous holder is enough because the add row carries no bound data.
            return new RecyclerView.ViewHolder(view) {

            };
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        MemberItemBinding binding = MemberItemBinding
                .inflate(inflater, parent, false);
        return new MemberViewHolder(binding, addMemberCallback);
    }

    @Override
    public Object getItem(int position) {
        // Valid only for member positions 0 to N-1; position N would throw.
        return (FamilyMember) getCurrentList().get(position);
    }

    public FamilyMember getMemberAt(int index) {
        return (FamilyMember) getCurrentList().get(index);
    }


    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public MemberItemBinding binding;

        public MemberViewHolder(@NonNull MemberItemBinding binding,
                                Callback2<Integer> clickCallback) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.getRoot().setOnClickListener(v -> {
                if (clickCallback != null) {
                    clickCallback.apply(getAbsoluteAdapterPosition());
                }
            });
        }
    }

    public static class MemberDiffCallback extends DiffUtil.ItemCallback {

        @Override
        public boolean areItemsTheSame(@NonNull Object a, @NonNull Object b) {
            // Identity is reference equality, so a new FamilyMember object for the same member
            // counts as a different item.
            return (FamilyMember) a == (FamilyMember) b;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object a, @NonNull Object b) {
            FamilyMember itemA = (FamilyMember) a;
            FamilyMember itemB = (FamilyMember) b;
            // Contents match when memberId compares equal with ==; other fields are not compared,
            // so a change to them alone does not rebind the row.
            return (itemA.memberId == itemB.memberId);
        }
    }
}
