/*
 * Lists mesh client states: scanning, connecting, logged in, or failed.
 */
package welrerio.mesh.bean;

public enum MeshClientStatusEnum {
    Scanning,
    DeviceConnecting,
    DeviceLogined,
    Failed,
}
