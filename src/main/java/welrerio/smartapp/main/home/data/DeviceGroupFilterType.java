/*
 * Declares three filter constants, All, Device and Gropu, with no added behaviour.
 */
package welrerio.smartapp.main.home.data;

public enum DeviceGroupFilterType {
    All, Device, Gropu
}
