/*
 * Serializable record pairing a Telink NodeInfo with a device's MAC, mesh address and product,
 * firmware, vendor and version numbers.
 */
package welrerio.mesh.sigmesh.bean;

import com.telink.sig.mesh.model.NodeInfo;

import java.io.Serializable;

public class SigActivatedDeviceBean implements Serializable {
    public NodeInfo nodeInfo;
    public String macAddress;
    public int meshAddress;
    public int productID;
    public int firmwareRevision;
    public int vendorId;
    public int versionNum;
}
