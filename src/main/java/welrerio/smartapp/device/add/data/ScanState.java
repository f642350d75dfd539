/*
 * Lists the scan states: idle, scanning, scanning with or without devices, finished.
 */
package welrerio.smartapp.device.add.data;

public enum ScanState {
  Idle, ScanFinish, Scaning, ScaningNoDevice, ScaningDevice
}
