/*
 * Handles the outcome of a GATT connection started by TcpWifiProvisioner.connect: on success it
 * builds the owner's WifiTransmitter proxy and reports the result, and in both cases it detaches
 * itself from the transport.
 */
package ble.wifi;

import androidx.core.util.Consumer;

import java.lang.reflect.Proxy;

import vendor.ble.client.transport.TransmitterFactory;
import vendor.ble.client.transport.gatt.GattTransport;
import vendor.ble.client.transport.listener.TransportListener;

public class ProvisionCallback implements TransportListener {

    public final TcpWifiProvisioner owner;

    public final Consumer<Boolean> callback;

    public final LedNetWifiDevice device;

    public ProvisionCallback(
            TcpWifiProvisioner owner,
            Consumer<Boolean> callback,
            LedNetWifiDevice device
    ) {
        this.owner = owner;
        this.callback = callback;
        this.device = device;
    }

    @Override
    public void onConnected() {
        TransmitterFactory extension = new TransmitterFactory(owner.connection);
        // The transmitter is assigned before the callback runs, so code reacting to TRUE can
        // already send commands; proxy calls go through TransmitHandler with the factory's codec,
        // dispatcher and transport.
        owner.transmitter = (WifiTransmitter) Proxy.newProxyInstance(
                TransmitterFactory.class.getClassLoader(),
                new Class[]{WifiTransmitter.class},
                new TransmitterFactory.TransmitHandler(WifiTransmitter.class, extension.codec, extension.dispatcher, extension.transport)
        );
        callback.accept(Boolean.TRUE);
        owner.routerSsid = device.macAddress;
        ((GattTransport) owner.connection).setListener(null);
    }

    /**
     * Detaches after reporting, as onConnected does, so later transport events are not routed to
     * this listener.
     */
    @Override
    public void onConnectFailed() {
        callback.accept(Boolean.FALSE);
        ((GattTransport) owner.connection).setListener(null);
    }

}
