/*
 * Serializable private-mesh record; the constructor sets only meshUniID, leaving the key and
 * password strings null and lastProvisionIndex zero.
 */
package welrerio.mesh.pvtmesh.bean;

import java.io.Serializable;

public class PvtMesh implements Serializable {
    public String meshLTK;
    public String meshUniID;
    public String meshPassword;
    public int lastProvisionIndex;
    public String networkKey;

    public PvtMesh(String meshUniID) {
        this.meshUniID = meshUniID;
    }
}
