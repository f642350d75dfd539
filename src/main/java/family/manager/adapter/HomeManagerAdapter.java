/*
 * Lists the user's homes vertically, one row per MyHome with its name and a status line, and
 * reports a tapped home through the callback. Submitted lists are diffed with
 * MyHome.DIFF_CALLBACK, and onAttachedToRecyclerView installs its own linear layout manager,
 * replacing any the RecyclerView had.
 */
package family.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.Callback2;
import app.family.member.MyHome;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.data.MemberRole;

public class HomeManagerAdapter extends ListAdapter {

    /**
     * May be null; onItemClick then does nothing.
     */
    public Callback2<MyHome> callback;

    public HomeManagerAdapter(Callback2<MyHome> callback) {
        super(MyHome.DIFF_CALLBACK);
        this.callback = callback;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeManagerViewHolder viewHolder = (HomeManagerViewHolder) holder;
        MyHome item = (MyHome) getItem(position);
        viewHolder.nameView.setText(item.name);
        // An owner row that is not activated gets an empty status line. Every other row shows room
        // and device counts when isStatus is true, or the waiting-to-join text when it is false.
        // Example: a non-owner home with isStatus true, 3 rooms and 5 devices gets the
        // room-setting string formatted with 3 and 5.
        if (MemberRole.Owner.getValue().equals(item.role) && !item.activated) {
            viewHolder.roleView.setText("");
        } else {
            if (item.isStatus) {
                viewHolder.roleView.setText(viewHolder.itemView.getContext()
                        .getString(R.string.str_home_setting_room, item.roomCount, item.devCount));
            } else {
                viewHolder.roleView.setText(R.string.txt_member_waiting_to_join);
            }
        }
        // The listener is set on every bind, so it captures the item now at this position; a
        // recycled row reports the home it currently shows.
        viewHolder.itemView.setOnClickListener((view) -> {
            viewHolder.onItemClick(item, view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout._item_home_manager, parent, false);
        return new HomeManagerViewHolder(view);
    }


    public class HomeManagerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView roleView;

        public HomeManagerViewHolder(@NonNull View itemView) {
            super(itemView);
            // textView2 holds the name and textView3 holds the status line.
            nameView = itemView.findViewById(R.id.textView2);
            roleView = itemView.findViewById(R.id.textView3);
        }

        public void onItemClick(MyHome item, View ignoreView) {
            if (callback != null) {
                callback.apply(item);
            }
        }
    }
}
