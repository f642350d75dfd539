/*
 * Enum with two constants, BLE and WIFI, naming an activator mode.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.bean;

public enum ActivatorMode {
    BLE,
    WIFI
}
