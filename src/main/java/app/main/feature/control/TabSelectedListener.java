package app.main.feature.control;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import app.control.model.DeviceControlTabItem;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;

/**
 * Shows the fragment of the selected control tab in the screen's container; tabs are matched by
 * position, in the order they were added.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final DeviceControlMainActivity activity;
    public final List<DeviceControlTabItem> tabs;

    public TabSelectedListener(DeviceControlMainActivity activity, List<DeviceControlTabItem> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        DeviceControlTabItem item = tabs.get(tab.getPosition());
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.control_control, item.getFragmentInstanceFunc().invoke())
                .commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
