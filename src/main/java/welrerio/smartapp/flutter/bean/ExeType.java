/*
 * Declares two constants, GROUP and DEVICE, with no fields or methods.
 */
package welrerio.smartapp.flutter.bean;

public enum ExeType {
        GROUP,DEVICE
}
