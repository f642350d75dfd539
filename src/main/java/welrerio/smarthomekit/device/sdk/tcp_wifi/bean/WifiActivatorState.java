/*
 * Enum with two states, SendMessage and ConnectNetWord, for WiFi activation.
 */
package welrerio.smarthomekit.device.sdk.tcp_wifi.bean;

public enum WifiActivatorState {
    SendMessage,
    ConnectNetWord
}
