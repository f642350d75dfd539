package ble.wifi;

import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Wi-Fi light found by its Bluetooth advertisement, which can be set up over Bluetooth: the scan
 * result it came in (bleDevice), its Wi-Fi mac, product id, device type, firmware version
 * (versionNum), the version of its Bluetooth set-up protocol (version: above 1 the newer
 * protocol), and the key that the newer protocol's link is opened with.
 */
public class LedNetWifiDevice implements Parcelable {
    public ScanResult bleDevice;
    public String name;
    public String mac;
    public String macAddress;
    public int productId;
    public int deviceType;
    public int versionNum;
    public int version;
    public byte[] deviceKey;

    public LedNetWifiDevice() {
    }

    protected LedNetWifiDevice(Parcel in) {
        bleDevice = in.readParcelable(ScanResult.class.getClassLoader());
        name = in.readString();
        mac = in.readString();
        macAddress = in.readString();
        productId = in.readInt();
        deviceType = in.readInt();
        versionNum = in.readInt();
        version = in.readInt();
        deviceKey = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bleDevice, flags);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(macAddress);
        dest.writeInt(productId);
        dest.writeInt(deviceType);
        dest.writeInt(versionNum);
        dest.writeInt(version);
        dest.writeByteArray(deviceKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LedNetWifiDevice> CREATOR = new Creator<LedNetWifiDevice>() {
        @Override
        public LedNetWifiDevice createFromParcel(Parcel in) {
            return new LedNetWifiDevice(in);
        }

        @Override
        public LedNetWifiDevice[] newArray(int size) {
            return new LedNetWifiDevice[size];
        }
    };
}
