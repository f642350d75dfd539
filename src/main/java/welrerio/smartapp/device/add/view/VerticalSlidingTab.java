/*
 * A RecyclerView showing a vertical single-select list of tabs, where each StatusInfo's message is
 * the label and its success flag marks the selected row. setTabData swaps in a new list;
 * setTabSelect moves the success flag from the old index to the new one and rebinds everything.
 * Tapping a row first notifies the listener with the row's position, then selects it. The adapter
 * installs a LinearLayoutManager when it is attached.
 */
package welrerio.smartapp.device.add.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bottomdialog.list.BindableViewHolder;
import app.activation.model.StatusInfo;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;

public class VerticalSlidingTab extends RecyclerView {
    /**
     * Holds the caller's list by reference; selection writes the success flag straight into these
     * objects.
     */
    public List<StatusInfo> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected.
     */
    public int selectedIndex = -1;
    public OnTabSelectListener tabSelectListener;
    public TabAdapter adapter;

    public VerticalSlidingTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        adapter = new TabAdapter();
        setAdapter(adapter);
    }

    public interface OnTabSelectListener {
        public void onTabSelected(int index);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /** Shows these tabs, none selected. */
    public void setTabData(List<StatusInfo> tabs) {
        this.tabs = tabs;
        // Success flags on the incoming items are left as they are, and rows render from those
        // flags.
        this.selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void setTabSelect(int index) {
        // Out-of-range or already-selected indices are ignored: with 3 tabs, index 3 fails 3 > 2
        // and returns; with an empty list, every index returns.
        if ((index > tabs.size() - 1) || (index < 0) || (selectedIndex == index)) {
            return;
        }
        // Clears the previous flag only when something was selected, since -1 is not a valid list
        // index.
        if (selectedIndex != -1) {
            tabs.get(selectedIndex).success = false;
        }
        tabs.get(index).success = true;
        selectedIndex = index;
        // Rebinds every row so both the old and the new selection repaint.
        adapter.notifyDataSetChanged();
    }

    public class TabAdapter extends RecyclerView.Adapter {
        public class TabViewHolder extends BindableViewHolder {
            public View rootView;
            public TextView nameText;
            public int selectedColor;

            public TabViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                nameText = itemView.findViewById(R.id.category_name);
                // Reads the theme's areaColor for the selected background, falling back to opaque
                // white; recycle releases the TypedArray.
                TypedArray a = itemView.getContext().obtainStyledAttributes(new int[]{R.attr.areaColor});
                selectedColor = a.getColor(0, 0xFFFFFFFF);
                a.recycle();
            }

            @Override
            public void bind(Object model) {
                StatusInfo category = (StatusInfo) model;
                if (category.success) {
                    rootView.setBackgroundColor(selectedColor);
                    nameText.setSelected(true);
                } else {
                    // Color 0 is fully transparent. setSelected toggles the label's selected state
                    // for state-based styling.
                    rootView.setBackgroundColor(0);
                    nameText.setSelected(false);
                }
                nameText.setText(category.message);
                // The listener runs before setTabSelect, so it fires even on a tap of the
                // already-selected row and sees the old selectedIndex.
                rootView.setOnClickListener(view -> {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelected(getAdapterPosition());
                    }
                    setTabSelect(getAdapterPosition());
                });
            }
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // LinearLayoutManager's default orientation is vertical, which gives the vertical tab
            // column.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((BindableViewHolder) holder).bind(tabs.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_tab_list_item, parent, false);
            return new TabViewHolder(view);
        }
    }
}
