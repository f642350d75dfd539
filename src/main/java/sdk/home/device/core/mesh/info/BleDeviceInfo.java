/*
 * Parcelable record of one Bluetooth device with its advertisement bytes and mesh identifiers, so
 * it can be passed between Android components. CREATOR rebuilds it through the Parcel constructor,
 * which reads fields in exactly the order writeToParcel writes them.
 */
package sdk.home.device.core.mesh.info;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDeviceInfo implements Parcelable {
    public String name;
    public int rssi;
    public BluetoothDevice device;
    public int type;
    public String address;
    public byte[] data;
    public int extraFlags;
    /** The signal strength of the advertisement (rssi holds the product id read from it). */
    public int rawRssi;
    public int meshId;
    public String networkName;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel layout. A field added or moved must change the Parcel
     * constructor identically, or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(rssi);
        parcel.writeParcelable(device, flags);
        parcel.writeInt(type);
        parcel.writeString(address);
        parcel.writeByteArray(data);
        parcel.writeInt(extraFlags);
        parcel.writeInt(rawRssi);
        parcel.writeInt(meshId);
        parcel.writeString(networkName);
    }

    public static final Creator<BleDeviceInfo> CREATOR = new Creator<BleDeviceInfo>() {
        @Override
        public BleDeviceInfo createFromParcel(Parcel parcel) {
            return new BleDeviceInfo(parcel);
        }

        @Override
        public BleDeviceInfo[] newArray(int size) {
            return new BleDeviceInfo[size];
        }
    };

    public BleDeviceInfo(Parcel parcel) {
        name = parcel.readString();
        rssi = parcel.readInt();
        // BluetoothDevice's class loader is needed to unparcel the handle; a null device written
        // by writeParcelable reads back as null.
        device = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
        type = parcel.readInt();
        address = parcel.readString();
        // createByteArray matches writeByteArray and yields null when a null array was written.
        data = parcel.createByteArray();
        extraFlags = parcel.readInt();
        rawRssi = parcel.readInt();
        meshId = parcel.readInt();
        networkName = parcel.readString();
    }

    public BleDeviceInfo() {
    }
}
