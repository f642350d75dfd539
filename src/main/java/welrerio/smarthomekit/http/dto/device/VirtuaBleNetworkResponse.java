/*
 * Holds a home id and a network id, each with a plain getter and setter.
 */
package welrerio.smarthomekit.http.dto.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VirtuaBleNetworkResponse implements Serializable {

    public long homeId;
    /**
     * Gson reads this field from the JSON key meshId. As an int it holds at most 2147483647,
     * unlike the long meshId in GetPvtMeshResponse.
     */
    @SerializedName("meshId")
    public int networkId;

    public long getHomeId() {
        return homeId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }
}
