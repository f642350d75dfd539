/*
 * Keeps a vertical tab view in step with a list: each scroll selects the tab at the first visible
 * item's position unless the fragment's tabScrolled flag is set, and once scrolling turns idle the
 * flag is cleared so later scrolls sync again.
 */
package app.device.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.device.add.fragments.ChooseDeviceFragment;

public class WifiListScrollListener extends RecyclerView.OnScrollListener {
    public final ChooseDeviceFragment fragment;

    public WifiListScrollListener(ChooseDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.tabScrolled = false;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (fragment.tabScrolled) {
            return;
        }
        // Assumes a LinearLayoutManager and uses the adapter position directly as the tab index.
        final int firstVisibleItemPosition =
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        fragment.mVerticalTabView.setTabSelect(firstVisibleItemPosition);
    }
}
