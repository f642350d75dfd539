package app.mesh.pvt.model;

/**
 * A light that PvtMeshActivator has just taken into the mesh: the address it now has there, its
 * Bluetooth address, and what its firmware reports (product id, model type, firmware version,
 * vendor id). MeshDeviceBinder registers it with the cloud from these.
 */
public class PvtmeshDevice {
    public int meshAddress;
    public String macAddress;
    public int productId;
    public int modelType;
    public int firmwareVersionId;
    public int vendorId;
}
