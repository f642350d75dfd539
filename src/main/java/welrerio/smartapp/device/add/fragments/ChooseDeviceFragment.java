/*
 * Shows the add-device screen. It has a vertical tab strip of common device categories beside a
 * scrolling category list, plus a strip and a full list of devices found by scanning. All of these
 * are driven by a DeviceAddViewModel shared through the host activity's store. Scanning starts
 * only once fine location permission is granted; after that, Bluetooth, Wi-Fi and location
 * services are checked in that order, each step continuing from a dialog callback or from
 * onActivityResult. Request codes link the steps: 5 for the permission, 7 for Bluetooth, 8 for
 * Wi-Fi settings and 6 for app settings.
 */
package welrerio.smartapp.device.add.fragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.data.AppUtils;
import app.ui.image.OneShotObserver;
import app.device.adapter.CategoryAdapter;
import app.device.adapter.DeviceSummaryAdapter;
import app.device.adapter.SearchResultAdapter;
import app.device.bind.DeviceAddViewModel;
import app.device.listener.WifiListScrollListener;
import app.activation.model.StatusInfo;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import java.util.List;

import welrerio.smartapp.device.add.BindMessages;

import welrerio.smartapp.R;
import welrerio.smartapp.device.add.view.ChooseDeviceNestedParent;
import welrerio.smartapp.device.add.view.VerticalSlidingTab;

public class ChooseDeviceFragment extends BaseFragment {

    public Unbinder unbinder;

    @BindView(ViewIds.vertical_sliding_tab)
    public VerticalSlidingTab mVerticalTabView;
    @BindView(ViewIds.choose_device_rv)
    public RecyclerView mChooseDeviceRecyclerView;
    @BindView(ViewIds.scan_device_rv)
    public RecyclerView mScanDeviceRecyclerView;
    @BindView(ViewIds.chosse_nestparent)
    public ChooseDeviceNestedParent mChooseDeviceNestedParent;
    @BindView(ViewIds.scan_no_device_desc)
    public TextView scanNoDevice;

    @BindView(ViewIds.list_scan_devices)
    public RecyclerView listRecyclerView;
    public DeviceAddViewModel viewModel;

    /**
     * foundDeviceView, toolbar and dotRedText live in the host activity's layout, not this
     * fragment's, and are looked up in onViewCreated.
     */
    public View foundDeviceView;
    public boolean tabScrolled;
    @BindView(ViewIds.configBleView)
    public View configBleView;
    public TextView dotRedText;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered with this fragment as its lifecycle owner, so it is removed when the fragment
        // is destroyed. While the full found-device list is showing, back returns to the category
        // view instead of leaving.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (listRecyclerView.getVisibility() == View.VISIBLE) {
                    foundDeviceView.setVisibility(View.VISIBLE);
                    listRecyclerView.setVisibility(View.GONE);
                    mChooseDeviceNestedParent.setVisibility(View.VISIBLE);
                    toolbar.setTitle(R.string.bind_device_add_device);
                } else {
                    // Disabling this callback before dispatching again keeps it from catching the
                    // same back press, so the next handler or the activity's default runs.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
    }

    public final void checkLocationEnabled() {
        LocationManager locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // Prompts only when neither the GPS nor the network provider is enabled; either one alone
        // is enough.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Accepting opens the location settings; nothing further is checked when the user
            // comes back.
            parentActivity.showConfirmDialog("", getString(R.string.open_location), flag -> {
                if (flag) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        }
    }

    /**
     * Second step of the checks. Either answer to its dialog leads on to checkLocationEnabled,
     * through onActivityResult with code 8 when the settings screen was opened.
     */
    public final void checkWifiEnabled() {
        boolean wifi = ((WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        if (!wifi) {
            parentActivity.showYesNoDialog("",
                    getString(R.string.scan_device_wifi_request),
                    getString(R.string.sip_settings),
                    getString(android.R.string.cancel),
                    flag -> {
                        if (flag) {
                            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 8);
                        } else {
                            checkLocationEnabled();
                        }
                    });
        } else {
            checkLocationEnabled();
        }
    }

    /**
     * First step of the checks. If Bluetooth is off, the system enable request is shown with code
     * 7 and checkWifiEnabled runs from onActivityResult; otherwise checkWifiEnabled runs at once.
     */
    public final void checkBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 7);
        } else {
            checkWifiEnabled();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is not checked, so the chain moves on whether or not the user turned the
        // service on.
        if (requestCode == 7) {
            checkWifiEnabled();
        } else if (requestCode == 8) {
            checkLocationEnabled();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_device, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Taken from the activity's ViewModelStore, so the same instance is shared with others
        // using that store and outlives this fragment's view.
        viewModel = getViewModelWithStore(DeviceAddViewModel.class, requireActivity().getViewModelStore(), true);
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkBluetoothEnabled();
            // The scanning flag keeps a scan that is already running, for example when the view is
            // recreated, from being started again.
            if (!viewModel.scanning) {
                viewModel.startScan();
            }

        } else {
            // If the user has denied the permission before, a dialog explains the request first,
            // and declining it finishes the activity.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                ((BaseActivity) requireActivity()).showConfirmDialog(getString(R.string.permission_apply), getString(R.string.str_permission_local_request), flag -> {
                    if (flag) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
                    } else {
                        requireActivity().finish();
                    }
                });
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            }
        }
        return view;
    }

    /**
     * Accepting opens this app's system settings page so the permission can be granted by hand.
     * Because it is started through the activity, its code-6 result goes to the activity, not to
     * this fragment's onActivityResult.
     */
    public void onPermissionDialogResult(boolean flag) {
        if (flag) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
            intent.setData(uri);
            try {
                requireActivity().startActivityForResult(intent, 6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            requireActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the ButterKnife-bound view fields before the view goes away; calling unbind twice
        // throws.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Swaps the category view for the full device list; the back callback registered in onCreate
     * swaps them back.
     */
    public void onFoundDeviceClick(View view) {
        foundDeviceView.setVisibility(View.GONE);
        listRecyclerView.setVisibility(View.VISIBLE);
        mChooseDeviceNestedParent.setVisibility(View.GONE);
        toolbar.setTitle(R.string.str_nearby_devices);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (5 == requestCode) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // leads to the settings dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkBluetoothEnabled();
                if (!viewModel.scanning)
                    viewModel.startScan();
            } else {
                ((BaseActivity) requireActivity()).showConfirmDialog(getString(R.string.permission_apply),
                        getString(R.string.str_permission_local_request),
                        this::onPermissionDialogResult);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each pair's first element is a category name. The tab at index i matches row i of the
        // category list, so a tab position is used directly as a scroll position.
        final List<Pair<String, List>> categories = viewModel.getCommonDeviceList();
        List<StatusInfo> tabs = AppUtils.mapList(categories, p -> new StatusInfo(false, p.first));
        mVerticalTabView.setTabData(tabs);
        mVerticalTabView.setTabSelect(0);
        mVerticalTabView.setOnTabSelectListener(position -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mChooseDeviceRecyclerView.getLayoutManager();
            // An offset of 0 puts the chosen category at the top of the visible list.
            layoutManager.scrollToPositionWithOffset(position, 0);
            tabScrolled = true;
        });
        ListAdapter categoryAdapter = new CategoryAdapter(viewModel);
        mChooseDeviceRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.submitList(categories);

        mChooseDeviceRecyclerView.addOnScrollListener(new WifiListScrollListener(this));
        SearchResultAdapter searchResultAdapter = new SearchResultAdapter(viewModel);
        DeviceSummaryAdapter resultAdapter = new DeviceSummaryAdapter(viewModel);
        mScanDeviceRecyclerView.setAdapter(searchResultAdapter);
        listRecyclerView.setAdapter(resultAdapter);

        // Both adapters get every new device list, so the strip and the full list always show the
        // same devices.
        viewModel.devicesLiveData.observe(this.getViewLifecycleOwner(), devices -> {
            searchResultAdapter.submitList(devices);
            resultAdapter.submitList(devices);
        });
        // Tapping the no-device hint opens a help page through the parent activity.
        scanNoDevice.setOnClickListener(v -> {
            parentActivity.openUrl("http://faq.example:8089/faqIndex.html?tpn=1605061670708&lableID=e07933066dce4268a439eeacbae313d0&webType=Android&appFrom=APP_ID");
        });
        // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift as the
        // flag changes.
        viewModel.noDevicesLive.observe(this.getViewLifecycleOwner(), noDevices -> {
            if (noDevices) {
                scanNoDevice.setVisibility(View.VISIBLE);
            } else {
                scanNoDevice.setVisibility(View.INVISIBLE);
            }
        });

        toolbar = requireActivity().findViewById(R.id.tb);
        foundDeviceView = requireActivity().findViewById(R.id.found_device);
        dotRedText = requireActivity().findViewById(R.id.dot_red_text);
        // The badge shows the device count and hides at zero; for example, 3 shows "3" and 0 hides
        // the badge.
        viewModel.deviceCountLive.observe(this.getViewLifecycleOwner(), count -> {
            dotRedText.setText(String.valueOf(count));
            dotRedText.setVisibility(count != 0 ? View.VISIBLE : View.GONE);
        });
        foundDeviceView.setOnClickListener(this::onFoundDeviceClick);

        // Messages from the view model are handed to BindMessages along with the fragment's
        // context.
        viewModel.getMessageEvent().observe(getViewLifecycleOwner(), new OneShotObserver<Message>(message -> BindMessages.handle(requireContext(), message)));
        viewModel.bluetoothOffLive.observe(this.getViewLifecycleOwner(), isOff -> {
            // Animates the layout change as the Bluetooth prompt appears or disappears.
            TransitionManager.beginDelayedTransition((ViewGroup) view, new AutoTransition());
            configBleView.setVisibility(isOff ? View.VISIBLE : View.GONE);
        });
        // Tapping the prompt asks the system to turn Bluetooth on; no result is awaited here, and
        // bluetoothOffLive updates the prompt.
        configBleView.setOnClickListener(v -> requireActivity().startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)));
    }
}
