/*
 * Holds one device found by Wi-Fi scan, BLE advertisement or mesh search, reduced to a name,
 * entity type, MAC, product id, device type, icon resource and signal strength. Each constructor
 * fills these from its source and keeps the raw source object, using DeviceBuilderKt.buildDevice
 * to resolve name, icon and device type from type, product id and MAC. Being Parcelable, it can go
 * into Bundles; CREATOR rebuilds it as a ParcelableDevice.
 */
package app.activation.model;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

import sdk.home.device.core.mesh.info.BleDeviceInfo;
import ble.wifi.LedNetWifiDevice;
import wifi.util.ByteUtils;
import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.core.device.data.DeviceBuilderKt;
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

public class DiscoveredDevice implements Parcelable {

    public String name;

    /**
     * 设备类型
     */
    public EntityTypeEnum type;

    /**
     * 设备MAC
     */
    public String mac;

    public ScanResult scanResult;

    public LedNetWifiDevice meshInfo;

    public BleDeviceInfo bleInfo;

    public int productId;

    public int deviceType;

    public int icon;

    public int rssi;

    public DiscoveredDevice() {
    }

    /**
     * Quotes around the SSID are stripped first; only SSIDs starting with LEDnet or LEDMesh fill
     * the fields, any other leaves every field at its default with type null.
     */
    public DiscoveredDevice(ScanResult result) {
        String ssid = result.SSID.replace("\"", "");
        if (ssid.startsWith("LEDnet")) {
            this.scanResult = result;
            this.mac = result.BSSID;
            this.type = EntityTypeEnum.TCP_WIFI;
            this.name = ssid;
            this.rssi = result.level;
            // For an SSID like LEDnet0044..., characters 8 and 9, here 44, are parsed as the
            // product id; other LEDnet names get -1.
            if (ssid.startsWith("LEDnet00")) {
                char[] chars = ssid.toCharArray();
                String temp = new String(new char[]{chars[8], chars[9]});
                this.productId = ByteUtils.parseHexPair(temp);
                BaseDevice device =
                        DeviceBuilderKt.buildDevice(EntityTypeEnum.TCP_WIFI.getValue(),
                                productId, result.BSSID);
                this.icon = (Integer) device.getIcon();
            } else {
                this.productId = -1;
            }

            // A product id of -1 means the product is unknown, so device type becomes -1 and the
            // generic Wi-Fi icon is used.
            if (productId != -1) {
                BaseDevice device =
                        DeviceBuilderKt.buildDevice(this.type.getValue(), this.productId, this.mac);
                this.deviceType = device.getDeviceType();
                this.icon = (Integer) device.getIcon();
            } else {
                this.deviceType = -1;
                this.icon = R.drawable.universal_wifi_icon;
            }
        } else if (ssid.startsWith("LEDMesh")) {
            this.scanResult = result;
            this.mac = result.BSSID;
            this.type = EntityTypeEnum.PVT_MESH_GATEWAY;
            this.name = ssid;
            this.icon = R.drawable.ic_network_bridge;
        }
    }

    /**
     * A Wi-Fi device reported over BLE; setting meshInfo makes hasMeshInfo true, which DeviceGroup
     * and DeviceIdentity use to append MAC characters.
     */
    public DiscoveredDevice(@NotNull LedNetWifiDevice device) {
        super();
        this.type = EntityTypeEnum.TCP_WIFI;
        this.mac = device.mac;
        BaseDevice newDevice =
                DeviceBuilderKt.buildDevice(this.type.getValue(), device.productId, this.mac);
        this.name = newDevice.getName();
        this.icon = (Integer) newDevice.getIcon();
        this.deviceType = newDevice.getDeviceType();
        this.meshInfo = device;
        this.productId = device.productId;
        this.rssi = device.bleDevice.getRssi();
    }

    public DiscoveredDevice(BleDeviceInfo bleInfo, EntityTypeEnum type) {
        this.bleInfo = bleInfo;
        this.type = type;
        // The mesh search keeps the mac in name and the product id in rssi (ScanResultListener).
        this.mac = bleInfo.name;
        this.productId = bleInfo.rssi;

        BaseDevice device =
                DeviceBuilderKt.buildDevice(type.getValue(), this.productId, this.mac);
        this.icon = (Integer) device.getIcon();
        this.name = device.getName();
        this.deviceType = device.getDeviceType();
        this.rssi = bleInfo.rawRssi;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    public DiscoveredDevice(Parcel in) {
        this.name = in.readString();
        // The type travels as its string value and is mapped back through valueOfTry.
        this.type = EntityTypeEnum.valueOfTry(in.readString());
        this.icon = in.readInt();
        this.mac = in.readString();
        this.productId = in.readInt();
        this.deviceType = in.readInt();
        this.scanResult = in.readParcelable(ScanResult.class.getClassLoader());
        this.meshInfo = in.readParcelable(LedNetWifiDevice.class.getClassLoader());
        this.bleInfo = in.readParcelable(BleDeviceInfo.class.getClassLoader());
        this.rssi = in.readInt();
    }

    /**
     * Unparcelling yields a ParcelableDevice, which reads the same fields through this class.
     */
    public static final Creator<DiscoveredDevice> CREATOR = new Creator<DiscoveredDevice>() {
        @Override
        public DiscoveredDevice createFromParcel(Parcel in) {
            return new ParcelableDevice(in);
        }

        @Override
        public DiscoveredDevice[] newArray(int size) {
            return new DiscoveredDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when meshInfo was set, as by the LedNetWifiDevice constructor or unparcelling.
     */
    public boolean hasMeshInfo() {
        return this.meshInfo != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(this.type.getValue());
        dest.writeInt(this.icon);
        dest.writeString(this.mac);
        dest.writeInt(this.productId);
        dest.writeInt(this.deviceType);
        dest.writeParcelable(this.scanResult, flags);
        dest.writeParcelable(this.meshInfo, flags);
        dest.writeParcelable(this.bleInfo, flags);
        dest.writeInt(this.rssi);
    }

}
