// Stand-in for part of the Espressif BluFi library that the app ships under its own package (no
// registry serves it): the state of one BluFi GATT session: the link and its
// two characteristics, the single-thread executor that writes frames, the read and write frame
// sequences, the frame being reassembled (notifyData), the acks and device keys received, the
// largest frame size (packageLengthLimit) and the main-thread handler that reports to listener.
package app.mesh.blufi.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.math.BigInteger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class GattState {
    /** Log lines of the session. */
    public static class Logger {
        public void warn(String message) {
            Log.w("BlufiClient", message);
        }

        public void error(String message) {
            Log.e("BlufiClient", message);
        }
    }

    public GattSession session;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public GattListenerBase listener;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public LinkedBlockingQueue<Integer> ackQueue = new LinkedBlockingQueue<>();
    public LinkedBlockingQueue<BigInteger> deviceKeyQueue = new LinkedBlockingQueue<>();
    public BlufiNotifyData notifyData;
    public final AtomicInteger readSequence = new AtomicInteger(-1);
    public final AtomicInteger writeSequence = new AtomicInteger(-1);
    public int packageLengthLimit = 20;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Object writeLock = new Object();
    public final Logger logger = new Logger();

    public GattState(GattSession session, BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic,
            BluetoothGattCharacteristic notifyCharacteristic, GattListenerBase listener) {
        this.session = session;
        this.gatt = gatt;
        this.writeCharacteristic = writeCharacteristic;
        this.notifyCharacteristic = notifyCharacteristic;
        this.listener = listener;
    }

    /** The IV of the frame with this sequence number: the sequence in byte 0, the rest zero. */
    public byte[] generateIv(int sequence) {
        byte[] iv = new byte[16];
        iv[0] = (byte) sequence;
        return iv;
    }
}
