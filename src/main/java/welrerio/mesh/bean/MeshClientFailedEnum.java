/*
 * Names four ways a mesh client attempt can end in failure.
 */
package welrerio.mesh.bean;

public enum MeshClientFailedEnum {
    UnScanDevice,
    DeviceConnectFailed,
    TimeOut,
    UnSupport,
}
