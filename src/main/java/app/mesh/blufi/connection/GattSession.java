/*
 * Bundles a GATT link, its write and notify characteristics and a result listener into one
 * GattState, which GattEventCallback reads on each callback; close tears that state down.
 */
package app.mesh.blufi.connection;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class GattSession {
      public GattState state;

      public GattSession(BluetoothGatt gatt, BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar, GattListenerBase listener) {
            this.state = new GattState(this, gatt, writeChar, notifyChar, listener);
      }

      // 释放连接相关资源
      public void close() {
            // Each step nulls what it released, so a second close does nothing more; shutdownNow
            // interrupts running tasks, and once the characteristics are null, later notifications
            // and write callbacks for this state no longer match them.
            GattState state = this.state;
            ExecutorService executor = state.executor;
            if (executor != null) {
                  executor.shutdownNow();
                  state.executor = null;
            }
            BluetoothGatt gatt = state.gatt;
            if (gatt != null) {
                  gatt.close();
                  state.gatt = null;
            }
            state.notifyCharacteristic = null;
            state.writeCharacteristic = null;
            LinkedBlockingQueue<Integer> ackQueue = state.ackQueue;
            if (ackQueue != null) {
                  ackQueue.clear();
                  state.ackQueue = null;
            }
            state.session = null;
            state.listener = null;
      }

}
