/*
 * Lists the LED run modes, with None meaning that no mode is set.
 */
package welrerio.smarthomekit.device.sdk.bean.commad;

public enum LedRunModeType {
    Gradual, Juimp, Strobe, None
}
