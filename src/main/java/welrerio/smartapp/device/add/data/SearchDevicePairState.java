/*
 * Lists the pairing states of a found device: waiting, adding, added, failed.
 */
package welrerio.smartapp.device.add.data;

public enum SearchDevicePairState {
    WAITING, ADDING, ADD_SUCCESS, ADD_FAILD
}
