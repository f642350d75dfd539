/*
 * Serializable settings for one SIG mesh: network and application key strings, their indexes, the
 * IV index and update flag, addresses and sno. The key strings are turned into bytes through
 * ByteUtils.hexToBytes. Only meshUniID is set by the constructor, so both key strings stay null
 * until their setters run.
 */
package welrerio.mesh.sigmesh.bean;

import wifi.util.ByteUtils;

import java.io.Serializable;

public class SigMesh implements Serializable {
    public String meshUniID;
    public String networkKey;
    /**
     * localAddress, provisionIndex and sno have no accessors here and are read and written as
     * public fields.
     */
    public int localAddress;
    public int provisionIndex;
    public int netKeyIndex = 0;
    public byte ivUpdateFlag = 0;
    public int ivIndex = 0;

    public String appKey;
    public int appKeyIndex = 0;
    public int sno = 0;

    public SigMesh(String meshUniID) {
        this.meshUniID = meshUniID;
    }

    /**
     * Converts networkKey on every call rather than caching bytes, so a later setNetworkKey shows
     * up at once; the key must be set first.
     */
    public byte[] getNetworkKeyData() {
        return ByteUtils.hexToBytes(networkKey);
    }

    public byte[] getAppKeyData() {
        return ByteUtils.hexToBytes(appKey);
    }

    public String getAppKey() {
        return appKey;
    }

    public int getAppKeyIndex() {
        return appKeyIndex;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public byte getIvUpdateFlag() {
        return ivUpdateFlag;
    }

    public String getMeshUniID() {
        return meshUniID;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    public String getNetworkKey() {
        return networkKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.appKeyIndex = appKeyIndex;
    }

    public void setIvIndex(int ivIndex) {
        this.ivIndex = ivIndex;
    }

    public void setIvUpdateFlag(byte ivUpdateFlag) {
        this.ivUpdateFlag = ivUpdateFlag;
    }

    public void setNetKeyIndex(int netKeyIndex) {
        this.netKeyIndex = netKeyIndex;
    }

    public void setNetworkKey(String networkKey) {
        this.networkKey = networkKey;
    }
}
