/*
 * Bundles three mesh descriptions, a private mesh, a SIG mesh and a virtual BLE network, each as
 * its own object with plain accessors.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

public class GetMeshInfoResponse implements Serializable {

    public GetPvtMeshResponse pvtMesh;
    public GetSigMeshResponse sigMesh;
    /**
     * Any of the three may be null when unset. The accessors for this field are spelled
     * getvBleMesh and setvBleMesh, with a lower-case v.
     */
    public VirtuaBleNetworkResponse vBleMesh;

    public GetPvtMeshResponse getPvtMesh() {
        return pvtMesh;
    }

    public GetSigMeshResponse getSigMesh() {
        return sigMesh;
    }

    public VirtuaBleNetworkResponse getvBleMesh() {
        return vBleMesh;
    }

    public void setPvtMesh(GetPvtMeshResponse pvtMesh) {
        this.pvtMesh = pvtMesh;
    }

    public void setSigMesh(GetSigMeshResponse sigMesh) {
        this.sigMesh = sigMesh;
    }

    public void setvBleMesh(VirtuaBleNetworkResponse vBleMesh) {
        this.vBleMesh = vBleMesh;
    }
}
