/*
 * Backs the add-device screen by merging Wi-Fi and BLE scan results into one LiveData list of
 * device groups, exposing the total device count, an empty flag and Bluetooth on/off state, and
 * turning product picks and group taps into navigation or one-shot message events. Wi-Fi results
 * become single-device groups at the front; BLE results are grouped by device type and appended.
 * Each source handler removes only its own kind of group (Wi-Fi or mesh) before re-adding.
 * startScan registers with both scan services; onCleared undoes that and removes the Bluetooth
 * listener added in the constructor.
 */
package app.device.bind;

import android.bluetooth.BluetoothAdapter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.activation.model.DeviceGroup;
import app.activation.model.DiscoveredDevice;
import app.activation.model.ProductItem;
import app.base.EventViewModel;
import app.colorful.dialog.ChoiceItem;
import app.data.AppUtils;
import app.data.ServiceLocator;
import app.device.DeviceManager;
import app.ui.image.OneShot;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.core.device.data.productInterface.IGatewayProduct;
import welrerio.smartapp.core.service.BleScanServer;
import welrerio.smartapp.core.service.ScanType;
import welrerio.smartapp.core.service.WifiScanService;
import welrerio.smartapp.device.add.activity.BindDeviceGuideActivity;
import welrerio.smartapp.device.add.activity.GateWayResetActivity;
import welrerio.smartapp.device.add.data.ProductEnum;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class DeviceAddViewModel extends EventViewModel {
    public BleScanServer.StateListener bleListener;
    /**
     * Sum of count over every group, so a group of three mesh devices adds three.
     */
    public final LiveData<Integer> deviceCountLive;
    /**
     * Products the picker can handle; onProductSelected rejects any other with a message. Static,
     * so every instance shares it.
     */
    public static List<ProductEnum> productTypes = new ArrayList<>();

    public final MediatorLiveData<List<DeviceGroup>> devicesLiveData = new MediatorLiveData<>();

    public final LiveData<Boolean> noDevicesLive;

    static {
        productTypes.add(ProductEnum.BT_MESH_BULB);
        productTypes.add(ProductEnum.BT_MESH_CONTROL);
        productTypes.add(ProductEnum.BT_MESH_GATEWAY);
        productTypes.add(ProductEnum.WIIF_BULB);
        productTypes.add(ProductEnum.WIIF_CONTROL);
        productTypes.add(ProductEnum.BT_MESH_LIGHT_STRING);
    }

    /**
     * Starts from the adapter's state at construction and is then updated by bleListener.
     */
    public final MutableLiveData<Boolean> bluetoothOffLive;
    /**
     * Set by startScan; onCleared tears down scan sources and registrations only when it is true.
     */
    public boolean scanning;

    public DeviceAddViewModel() {
        {
            deviceCountLive = Transformations.map(devicesLiveData,
                    input -> {
                        int count = 0;

                        for (DeviceGroup device : input) {
                            count += device.count;
                        }

                        return count;
                    });

            noDevicesLive = Transformations.map(devicesLiveData, List::isEmpty);

            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            Boolean bluetoothOff = !adapter.isEnabled();

            bluetoothOffLive = new MutableLiveData<>(bluetoothOff);

            scanning = false;

            bleListener = new BleScanServer.StateListener() {
                @Override
                public void onBluetoothOff() {
                    bluetoothOffLive.setValue(true);
                }

                @Override
                public void onBluetoothOn() {
                    bluetoothOffLive.setValue(false);
                }
            };

            // Registered for the ViewModel's whole life; onCleared removes it again.
            BleScanServer.INSTANCE.addStateListener(bleListener);
        }
    }

    /**
     * Filter for the Wi-Fi source handler, which drops old Wi-Fi groups before adding the fresh
     * scan.
     */
    public static Boolean isWifiGroup(DeviceGroup input) {
        return input.getFirstDevice().type == EntityTypeEnum.TCP_WIFI;
    }

    /**
     * Filter for groupDevices, which drops old mesh groups before adding the new BLE result.
     */
    public static Boolean isMeshGroup(DeviceGroup input) {
        return input.getFirstDevice().type == EntityTypeEnum.PVT_MESH_DEVICE;
    }

    /**
     * An unsupported product shows a message; the mesh gateway goes to the reset screen unless the
     * home already has a gateway; any other supported product opens the binding guide with the
     * product's enum name.
     */
    public void onProductSelected(ProductItem value) {
        if (!productTypes.contains(value.product)) {
            String text = this.getAppContext().getString(R.string.choose_device_unsupport_devicetype);
            this.messageEvent.setValue(new OneShot<>(new ChoiceItem("", text, null)));
        } else {
            if (value.product == ProductEnum.BT_MESH_GATEWAY) {
                DeviceManager deviceManager = (DeviceManager) ServiceLocator.getDeviceManager();
                boolean hasGateway = false;

                // Any device implementing IGatewayProduct counts as an existing gateway; one is
                // enough to stop looking.
                for (BaseDevice device : deviceManager.getDevices()) {
                    if (device instanceof IGatewayProduct) {
                        hasGateway = true;
                        break;
                    }
                }

                if (hasGateway) {
                    String text = this.getAppContext().getString(R.string.add_gateway_aleady_gateway_in_home);
                    this.messageEvent.setValue(new OneShot<>(new ChoiceItem("", text, null)));
                    return;
                }

                navigateTo(GateWayResetActivity.class, null);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ARG_ENTITYTYPE_KEY", value.product.name());
                navigateTo(BindDeviceGuideActivity.class, bundle);
            }
        }
    }

    /**
     * Posts a Message event whose what code tells the screen what to do: -1 binds a single Wi-Fi
     * device, -3 a single mesh device, and -2 passes a multi-device mesh group's list in obj.
     * Multi-device non-mesh groups and empty groups show an operation-failed toast; a single
     * device of another type, such as a gateway, does nothing.
     */
    public void onDeviceGroupClicked(DeviceGroup value) {
        EntityTypeEnum type = value.getFirstDevice().type;

        if (value.count == 1) {
            if (type == EntityTypeEnum.TCP_WIFI) {
                DiscoveredDevice device = value.devices.get(0);

                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelable("device", device);
                bundle.putString("action", "ACTION_BIND_WIFI_DEVICE");
                message.setData(bundle);
                message.what = -1;
                this.getMessageEvent().setValue(new OneShot<>(Message.obtain(message)));
                // The event carries a copy, so the original is recycled right after posting.
                message.recycle();
            } else if (type == EntityTypeEnum.PVT_MESH_DEVICE) {
                DiscoveredDevice device = value.devices.get(0);

                Message message = Message.obtain();
                message.what = -3;
                Bundle bundle = new Bundle();
                bundle.putParcelable("BIND_BLE_ACTIVITY_ARG_BIND_DEVICE", device);
                message.setData(bundle);
                this.getMessageEvent().setValue(new OneShot<>(Message.obtain(message)));
                message.recycle();
            }
        } else if (value.count > 1) {
            if (type == EntityTypeEnum.PVT_MESH_DEVICE) {
                List<DiscoveredDevice> list = value.devices;

                Message message = Message.obtain();
                // The list goes in obj rather than a Bundle; Message.obtain(message) copies the
                // obj reference, so the receiver gets the group's own list.
                message.obj = list;
                message.what = -2;
                this.getMessageEvent().setValue(new OneShot<>(Message.obtain(message)));
                message.recycle();
            } else {
                AppUtils.showToastResource(R.string.operate_failed);
            }
        } else {
            AppUtils.showToastResource(R.string.operate_failed);
        }
    }

    /**
     * Adds each source at most once: if this class's simple name is already among a service's scan
     * clients, that source is neither added nor registered again. Each client map is read while
     * locked on its service singleton.
     */
    public void startScan() {
        boolean scanRegistered;
        synchronized (BleScanServer.INSTANCE) {
            scanRegistered = BleScanServer.scanClients.containsKey(DeviceAddViewModel.class.getSimpleName());
        }
        if (!scanRegistered) {
            // Every BLE device-list update is regrouped by groupDevices.
            this.devicesLiveData.addSource(BleScanServer.INSTANCE.getDevicesData(), this::groupDevices);
            BleScanServer.INSTANCE.registerScan(DeviceAddViewModel.class, ScanType.ALL);
        }

        boolean wifiScanRegistered;
        synchronized (WifiScanService.INSTANCE) {
            wifiScanRegistered = WifiScanService.scanClients.contains(DeviceAddViewModel.class.getSimpleName());
        }
        if (!wifiScanRegistered) {
            // Copies the current groups, drops all Wi-Fi groups and inserts each scanned Wi-Fi
            // device as its own group at the front, in scan order: groups [meshA] and scan [w1,
            // w2] become [w1, w2, meshA].
            this.devicesLiveData.addSource(WifiScanService.devicesData, input -> {
                List<DeviceGroup> list = devicesLiveData.getValue() == null ? new ArrayList<>() :
                        new ArrayList<>(devicesLiveData.getValue());

                list.removeAll(CollectionsKt.filter(list,
                        DeviceAddViewModel::isWifiGroup));
                int index = 0;

                for (DiscoveredDevice result : input) {
                    list.add(index, new DeviceGroup(Collections.singletonList(result)));
                    ++index;
                }

                devicesLiveData.setValue(list);
            });
            WifiScanService.INSTANCE.registerScan(DeviceAddViewModel.class,
                    false);
        }

        // Set even when both services were already registered, so onCleared still unregisters
        // them.
        this.scanning = true;
    }

    @Override
    public void onCleared() {
        // Sources and scan registrations are removed only after startScan has run; the Bluetooth
        // listener below is removed in every case.
        if (scanning) {
            this.devicesLiveData.removeSource(WifiScanService.devicesData);
            WifiScanService.INSTANCE.unregisterScan(DeviceAddViewModel.class);

            this.devicesLiveData.removeSource(BleScanServer.INSTANCE.getDevicesData());
            BleScanServer.INSTANCE.unregisterScan(DeviceAddViewModel.class);

            this.scanning = false;
        }

        BleScanServer.INSTANCE.removeStateListener(bleListener);
    }

    /**
     * The product picker's categories, each a title with its products, from the resources
     * choose_device_category_names and choose_device_category_items.
     */
    public List<Pair<String, List>> getCommonDeviceList() {
        Resources res = getAppContext().getResources();
        String[] names = res.getStringArray(R.array.choose_device_category_names);
        // The two arrays are parallel: entry i of this typed array is the id of the string array
        // holding category i's products.
        TypedArray lists = res.obtainTypedArray(R.array.choose_device_category_items);
        List<Pair<String, List>> categories = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            List<ProductItem> products = new ArrayList<>();
            for (String value : res.getStringArray(lists.getResourceId(i, 0))) {
                products.add(parseProduct(value));
            }
            categories.add(new Pair<>(names[i], products));
        }
        // Typed arrays must be recycled after use.
        lists.recycle();
        return categories;
    }

    /**
     * Reads an entry of the form text^index, where index is a ProductEnum ordinal: Bulb^0 gives
     * name Bulb, the first constant and its icon. The caret is escaped because split takes a
     * regex. An entry without a caret, a non-numeric index or an ordinal past the last constant
     * throws.
     */
    public final ProductItem parseProduct(String value) {
        String[] split = value.split("\\^");
        String text = split[0];
        int index = Integer.parseInt(split[1]);

        ProductItem item = new ProductItem();
        ProductEnum[] enums = ProductEnum.values();
        ProductEnum product = enums[index];

        item.icon = product.getIcon();
        item.name = text;
        item.product = product;

        return item;
    }

    /**
     * Copies the current groups, removes those whose first device is a mesh device, groups the BLE
     * input by deviceType and appends one group per type. For example, input devices a, b, c with
     * types 5, 7, 5 give groups [a, c] and [b], appended in that order.
     */
    public void groupDevices(List input) {
        List<DeviceGroup> list = devicesLiveData.getValue() == null ? new ArrayList<>() :
                new ArrayList<>(devicesLiveData.getValue());

        list.removeAll(CollectionsKt.filter(list,
                DeviceAddViewModel::isMeshGroup));

        // group the scanned devices by device type, in order of first appearance
        LinkedHashMap<Integer, List<DiscoveredDevice>> tempMap = new LinkedHashMap<>();
        Iterator iterator = input.iterator();
        while (iterator.hasNext()) {
            DiscoveredDevice device = (DiscoveredDevice) iterator.next();
            Integer key = device.deviceType;
            List<DiscoveredDevice> group = tempMap.get(key);
            if (group == null) {
                group = new ArrayList<>();
                tempMap.put(key, group);
            }
            group.add(device);
        }

        Collection<List<DiscoveredDevice>> groups = tempMap.values();
        // Inserting at list.size() appends, so Wi-Fi groups stay in front.
        int index = list.size();

        for (List<DiscoveredDevice> result : groups) {
            list.add(index, new DeviceGroup(result));

            ++index;
        }

        // setValue has to run on the main thread, which is where MediatorLiveData delivers these
        // source callbacks.
        devicesLiveData.setValue(list);
    }
}
