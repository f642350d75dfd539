/*
 * An activity for controlling a device or group. It reads an id and a command-target ordinal from
 * intent extras, builds its view model, then binds the layout and observes the view model's
 * LiveData: the name sets the title, the item list rebuilds the tabs, powerOn closes the loading
 * dialog, and commandResult shows an error and finishes. A Handler message 5 shows or hides left
 * and right scroll indicators from whether the tab strip can scroll each way. It is first sent
 * after the strip's first layout, when a TabScrollListener is also registered. The options menu
 * offers a timer, device info, a power toggle and a delayed power switch whose choices come from
 * the view model.
 */
package welrerio.smartapp.device.control;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.tabs.TabLayout;

import app.base.BaseActivity;
import app.databinding.TabsBinding2;
import app.device.DeviceManager;
import app.main.feature.control.TabScrollListener;
import app.main.feature.control.TabSelectedListener;
import app.control.model.DeviceControlTabItem;
import app.control.viewmodel.DeviceControlViewModel;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.ui.image.OneShotObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import welrerio.smartapp.R;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.device.info.DeviceInfoActivity;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class DeviceControlMainActivity extends BaseActivity {
    public DeviceControlViewModel viewModel;
    public TabsBinding2 binding;
    public AlertDialog loadingDialog;
    /**
     * Compared with the strip's scrollX when it can scroll both ways, and reset to -1 after each
     * update. At -1 any scrollX exceeds it, so that case shows the right indicator.
     */
    public int scrollThreshold = -1;

    @SuppressLint("HandlerLeak")
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Only message 5 is handled; any other what value does nothing.
                case 5: {
                    boolean scrollableRight = binding.tabLayout.canScrollHorizontally(1);
                    boolean scrollableLeft = binding.tabLayout.canScrollHorizontally(-1);
                    // Each branch leaves at most one indicator visible.
                    if (scrollableLeft && scrollableRight) {
                        if (binding.tabLayout.getScrollX() > scrollThreshold) {
                            binding.scrollRightIndicator.setVisibility(View.VISIBLE);
                            binding.scrollLeftIndicator.setVisibility(View.GONE);
                        } else {
                            binding.scrollRightIndicator.setVisibility(View.GONE);
                            binding.scrollLeftIndicator.setVisibility(View.VISIBLE);
                        }
                    } else if (scrollableRight) {
                        binding.scrollRightIndicator.setVisibility(View.VISIBLE);
                        binding.scrollLeftIndicator.setVisibility(View.GONE);
                    } else if (scrollableLeft) {
                        binding.scrollRightIndicator.setVisibility(View.GONE);
                        binding.scrollLeftIndicator.setVisibility(View.VISIBLE);
                    } else {
                        binding.scrollRightIndicator.setVisibility(View.GONE);
                        binding.scrollLeftIndicator.setVisibility(View.GONE);
                    }
                    scrollThreshold = -1;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long deviceID = getIntent().getExtras().getLong("ARGE_KEY_CONTROL_ID", 0);
        // The target is an ordinal into CommandTarget.values(), with 0 as the default; an
        // out-of-range value throws ArrayIndexOutOfBoundsException.
        int commandTarget = getIntent().getExtras().getInt("ARGE_KEY_COMMAND_TAGER", 0);
        viewModel = (DeviceControlViewModel) getViewModelWithFactory(DeviceControlViewModel.class, new DeviceControlViewModel.Factory(ServiceLocator.getDeviceDataLayer(), deviceID, CommandTarget.values()[commandTarget]), true);
        super.onCreate(savedInstanceState);
        binding = (TabsBinding2) DataBindingUtil.setContentView(this, R.layout.activity_device_control_main);
        binding.setLifecycleOwner(this);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        viewModel.name.observe(this, name -> {
            getSupportActionBar().setTitle(name);
        });
        viewModel.deviceItems.observe(this, this::populateTabs);
        viewModel.powerOn.observe(this, this::dismissLoadingDialog);
        // The lambda ignores the emitted value: any delivery shows the data-missing toast and
        // closes the screen.
        viewModel.commandResult.observe(this, new OneShotObserver<>(success -> {
            AppUtils.showToastResource(R.string.zg_error_data_miss);
            finish();
        }));
        // Posted so it runs after the strip is laid out, when canScrollHorizontally reflects its
        // real content width.
        binding.tabLayout.post(() -> {
            scrollHandler.sendEmptyMessage(5);
            binding.tabLayout.getViewTreeObserver().addOnScrollChangedListener(new TabScrollListener(this));
        });
    }

    public void populateTabs(List<DeviceControlTabItem> tabs) {
        // Clearing old listeners and tabs first keeps repeated emissions from stacking listeners
        // or duplicating tabs.
        binding.tabLayout.clearOnTabSelectedListeners();
        binding.tabLayout.removeAllTabs(); //移除所有tab
        TabSelectedListener selectedListener = new TabSelectedListener(this, tabs);
        binding.tabLayout.addOnTabSelectedListener(selectedListener);
        for (DeviceControlTabItem item : tabs) {
            TabLayout.Tab tab = binding.tabLayout.newTab();
            int itemCount = tabs.size();
            String title = item.name;
            int iconRes = item.iconRes;
            View view = this.getLayoutInflater().inflate(R.layout.tab_item, null);
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Tabs share the screen width, capped at five per screen: 1080 px with 3 tabs gives
            // 360 each, while 8 tabs get 216 each and the strip scrolls. itemCount is at least 1
            // inside the loop, so there is no division by zero.
            int width = dm.widthPixels / itemCount;
            if (itemCount > 5) {
                width = dm.widthPixels / 5;
            }
            view.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView iv = view.findViewById(R.id.tab_item_ivImage);
            TextView tv = view.findViewById(R.id.tab_item_tvItemText);
            tv.setText(title);
            iv.setImageResource(iconRes);
            tab.setCustomView(view);
            binding.tabLayout.addTab(tab);
        }
        // An empty list leaves no tabs and selects nothing.
        if (!tabs.isEmpty()) {
            binding.tabLayout.getTabAt(0).select();
        }
    }


    public void dismissLoadingDialog(Boolean powerOn) {
        // powerOn true -- dismiss loading dialog.
        if (powerOn) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_control, menu);
        // Groups lose device info and the delay switch. For a device, the delay switch stays only
        // if it is found and either has UniteCommand or has the mesh entity type, because && binds
        // tighter than ||.
        if (viewModel.commandTarget == CommandTarget.Group) {
            menu.removeItem(R.id.device_info);
            menu.removeItem(R.id.menu_command_delay_switch);
        } else {
            BaseDevice device = ((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(viewModel.deviceId, false);
            if (device == null || !device.haveCapability("UniteCommand") && !device.getEntityType().equals(EntityTypeEnum.PVT_MESH_DEVICE.getValue())) {
                menu.removeItem(R.id.menu_command_delay_switch);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The info screen uses the id read again from extras, while the timer uses the view
        // model's id.
        long deviceID = getIntent().getExtras().getLong("ARGE_KEY_CONTROL_ID", 0);
        if(item.getItemId() == R.id.menu_command_base_Timer){
            Intent intent = new Intent(this, TimerListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("ARG_OPERA_ID", viewModel.deviceId);
            // Passed as an ordinal, the same form onCreate decodes.
            bundle.putInt("ARG_TARGET", viewModel.commandTarget.ordinal());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (item.getItemId() == R.id.device_info) {
            Intent intent = new Intent(this, DeviceInfoActivity.class);
            intent.putExtra("DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID", deviceID);
            startActivity(intent);
        } else if (item.getItemId() == R.id.menu_command_power) {
            // Sends the opposite of the current online value, with -1 in the delay slot that the
            // delay dialog fills with a chosen value.
            final boolean on = !viewModel.online.getValue();
            viewModel.sendPowerState(on, -1);
        } else if (item.getItemId() == R.id.menu_command_delay_switch) {
            int title;
            BaseDevice device = ((DeviceManager) ServiceLocator.getDeviceManager()).findDevice(viewModel.deviceId, false);
            // The title wording follows the capability, and online picks the off wording.
            if(device.haveCapability("UniteCommand")){
                if (viewModel.online.getValue()) {
                    title = R.string.delay_off;
                } else {
                    title = R.string.delay_on;
                }
            }else{
                if (viewModel.online.getValue()) {
                    title = R.string.menu_off_slow;
                } else {
                    title = R.string.menu_on_slow;
                }
            }
            Map<String, Integer> map = viewModel.getDelayOptions();
            String[] delay_array = new String[map.keySet().size()];

            // The array follows the key set's iteration order; onCommandSelected maps the tapped
            // index back through the same key set, so both stay aligned while the map is
            // unchanged.
            new ArrayList<>(map.keySet()).toArray(delay_array);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            final Map<String, Integer> finalMap = map;
            builder.setItems(delay_array, (dialog, which) -> onCommandSelected(finalMap, dialog, which));
            builder.show();
        }
        // Every item falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    public void onCommandSelected(Map map, DialogInterface dialog, int which) {
        // which indexes the key set in iteration order: with keys 5s and 10s, which 1 picks 10s,
        // and its map value is sent as the delay.
        String delay_str = (String) CollectionsKt.elementAt(map.keySet(), which);
        viewModel.sendPowerState(!viewModel.online.getValue(), (Integer) map.get(delay_str));
    }
}
