/*
 * Holds one mesh's home id and mesh id plus three strings, meshKey, meshLtk and meshPassword, each
 * read or written by a plain getter and setter.
 */
package welrerio.smarthomekit.http.dto.device;

import java.io.Serializable;

/**
 * Its fields match GetSigMeshResponse one for one, yet the two are distinct types, so one cannot
 * be assigned to the other without copying each field.
 */
public class GetPvtMeshResponse implements Serializable {

    public long homeId;
    /**
     * meshId is a long here, while VirtuaBleNetworkResponse stores its mesh id as an int.
     */
    public long meshId;
    public String meshKey;
    public String meshLtk;
    public String meshPassword;

    public long getHomeId() {
        return homeId;
    }

    public long getMeshId() {
        return meshId;
    }

    public String getMeshKey() {
        return meshKey;
    }

    public String getMeshLtk() {
        return meshLtk;
    }

    public String getMeshPassword() {
        return meshPassword;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setMeshId(long meshId) {
        this.meshId = meshId;
    }

    public void setMeshKey(String meshKey) {
        this.meshKey = meshKey;
    }

    public void setMeshLtk(String meshLtk) {
        this.meshLtk = meshLtk;
    }

    public void setMeshPassword(String meshPassword) {
        this.meshPassword = meshPassword;
    }
}
