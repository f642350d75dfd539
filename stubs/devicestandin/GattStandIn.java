// Base of the Bluetooth device stand-ins (devices, not rebuilt): the link between Robolectric's GATT
// shadow and the app's callback.
package devicestandin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * A Bluetooth device that between() puts between the phone's GATT and the app's callback (the one the
 * app gave connectGatt): the link's connection, service discovery and descriptor writes reach the app
 * as they are; a subclass reads what the app writes and answers through app.
 */
public abstract class GattStandIn extends BluetoothGattCallback {
    protected BluetoothGattCallback app;

    public GattStandIn between(BluetoothGattCallback app) {
        this.app = app;
        return this;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }
}
