/*
 * Plain holder for a mesh device's type, name, version, size and flags.
 */
package meldetor.mesh.model;

/**
 * Mesh device information
 */

public class DeviceInfo {

    public int deviceType;
    public String deviceName;
    public int version;
    public int width;
    public int height;
    public int flags;

}
