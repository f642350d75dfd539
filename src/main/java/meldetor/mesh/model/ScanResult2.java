/*
 * One found device, filled by MeshSearcher: its address, signal strength, raw advertisement,
 * device, mesh id, flag and network name.
 */
package meldetor.mesh.model;

import android.bluetooth.BluetoothDevice;

/**
 * @Description: Scan results.
 */
public class ScanResult2 {

    public String address;
    public int rssi;
    public byte[] advData;
    public int meshId;
    public BluetoothDevice device;
    public int flag;
    public String networkName;
}
