/*
 * Supplies the home-page tabs to a ViewPager2 as a list of fragment factories. Position 0 builds
 * the devices-and-groups page and position 1 builds the rooms page. A fresh fragment is built
 * whenever the pager asks for a position, and the page count is the size of the list.
 */
package app.home.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.fragment.RoomsFragment;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.main.home.fragment.DevicesAndGroupsFragment;

public class HomePagerAdapter extends FragmentStateAdapter {

    public List<kotlin.jvm.functions.Function0<Fragment>> fragmentFactories = new ArrayList<>();

    public HomePagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
        fragmentFactories.add(DevicesAndGroupsFragment::new);
        fragmentFactories.add(RoomsFragment::new);
    }

    @Override
    public int getItemCount() {
        return fragmentFactories.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentFactories.get(position).invoke();
    }
}
