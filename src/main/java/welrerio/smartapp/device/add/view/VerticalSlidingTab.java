package welrerio.smartapp.device.add.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.bottomdialog.list.BindableViewHolder;
import app.activation.model.StatusInfo;
import app.util.text.TextHelper;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;

public class VerticalSlidingTab extends RecyclerView {
    public List<StatusInfo> tabs = new ArrayList<>();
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

    /**
     * Out-of-range and already-selected indexes are ignored; the success flag on each StatusInfo
     * marks the selected tab.
     */
    public void setTabSelect(int index) {
        if ((index > tabs.size() - 1) || (index < 0) || (selectedIndex == index)) {
            return;
        }
        if (selectedIndex != -1) {
            tabs.get(selectedIndex).success = false;
        }
        tabs.get(index).success = true;
        selectedIndex = index;
        adapter.a_4.b();
    }

    /**
     * Adapter over the tabs list; a selected item gets the theme's areaColor background, others a
     * transparent one.
     */
    public class TabAdapter extends RecyclerView.Adapter {
        public class TabViewHolder extends BindableViewHolder {
            public View rootView;
            public TextView nameText;
            public int selectedColor;

            public TabViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                nameText = itemView.findViewById(R.id.category_name);
                TypedArray a = itemView.getContext().obtainStyledAttributes(new int[]{R.attr.areaColor});
                // Falls back to white when the theme does not define areaColor.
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
                    rootView.setBackgroundColor(0);
                    nameText.setSelected(false);
                }
                nameText.setText(category.message);
                // The listener is told first, then the tab is highlighted; clicking the selected
                // tab still calls the listener but changes nothing.
                rootView.setOnClickListener(view -> {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelected(getAdapterPosition());
                    }
                    setTabSelect(getAdapterPosition());
                });
            }
        }

        @Override
        public int e() {
            return tabs.size();
        }

        @Override
        public void k(@NonNull RecyclerView recyclerView) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }

        @Override
        public void l(@NonNull a0 holder, int position) {
            ((BindableViewHolder) holder).bind(tabs.get(position));
        }

        @NonNull
        @Override
        public a0 m(@NonNull ViewGroup parent, int viewType) {
            View view = TextHelper.inflateView(parent, R.layout.category_tab_list_item, parent, false);
            return new TabViewHolder(view);
        }
    }
}
