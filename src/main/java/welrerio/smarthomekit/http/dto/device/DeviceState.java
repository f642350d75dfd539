/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package welrerio.smarthomekit.http.dto.device;

public class DeviceState {
}
