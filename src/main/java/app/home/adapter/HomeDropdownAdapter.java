/*
 * Feeds the home page's dropdown ListView from a mutable list of room options, with one
 * data-binding row per entry. The owning fragment replaces the list contents and calls
 * notifyDataSetChanged. Each row shows the option's name and shows a check icon only when the
 * option's visible flag is true. A tap on a row is forwarded to the view model.
 */
package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import app.base.ThemeStore;
import app.databinding.HomeItemBaseBinding;
import app.home.model.RoomOption;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;

public class HomeDropdownAdapter extends BaseAdapter {

    public ThemeStore host;
    public HomePageViewModel viewModel;
    /**
     * Filled and cleared by the caller; the adapter's own methods only read it.
     */
    public List<RoomOption> items = new ArrayList<>();

    public HomeDropdownAdapter(ThemeStore host, HomePageViewModel viewModel) {
        this.host = host;
        this.viewModel = viewModel;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItemBaseBinding binding;
        // Rows are recycled: on first inflation the binding is stored in the view tag, and on
        // reuse it is read back instead of inflating again.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_home_drop_list, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (HomeItemBaseBinding) convertView.getTag();
        }
        // The listener is reset on every bind, so a recycled row reports its current position
        // rather than the one it was first inflated for.
        binding.getRoot().setOnClickListener((v) -> {
            viewModel.onDropdownItemClicked(items.get(position));
        });
        binding.homeName.setText(items.get(position).name);
        binding.checkIcon.setVisibility(items.get(position).visible ? View.VISIBLE : View.GONE);


        return convertView;
    }
}
