/*
 * Gathers one device's firmware, mesh and network details as eleven public fields, each with one
 * getter and one setter, none of which validates input. Seven of the field names are spelled the
 * same as the key strings in PropertyKey.
 */
package welrerio.smarthomekit.http.dto.device;

public class DeviceProperty {
    public int firmwareId;
    /**
     * firmwareVer is a string while meshFirmwareVer is an int, so the two versions cannot be
     * compared without converting one of them.
     */
    public String firmwareVer;
    public String localIP;
    public int meshAddress;
    public int meshFirmwareVer;
    /**
     * meshId is a long but meshAddress is an int. Narrowing meshId to an int would lose any value
     * above 2147483647.
     */
    public long meshId;
    public int meshType;
    /**
     * The capital ID in moduleID matches the PropertyKey.MODULE_ID string "moduleID", so renaming
     * one spelling without the other breaks that match.
     */
    public String moduleID;
    /**
     * Stored as a plain int with no range check, so any value is accepted, including 0 when unset.
     */
    public int routerRssi;
    public String routerSSID;
    public String wifiFirmwareVer;

    public int getFirmwareId() {
        return firmwareId;
    }

    public String getFirmwareVer() {
        return firmwareVer;
    }

    public String getLocalIP() {
        return localIP;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getMeshFirmwareVer() {
        return meshFirmwareVer;
    }

    public long getMeshId() {
        return meshId;
    }

    public int getMeshType() {
        return meshType;
    }

    public String getModuleID() {
        return moduleID;
    }

    public int getRouterRssi() {
        return routerRssi;
    }

    public String getRouterSSID() {
        return routerSSID;
    }

    public String getWifiFirmwareVer() {
        return wifiFirmwareVer;
    }

    public void setFirmwareId(int firmwareId) {
        this.firmwareId = firmwareId;
    }

    public void setFirmwareVer(String firmwareVer) {
        this.firmwareVer = firmwareVer;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setMeshFirmwareVer(int meshFirmwareVer) {
        this.meshFirmwareVer = meshFirmwareVer;
    }

    public void setMeshId(long meshId) {
        this.meshId = meshId;
    }

    public void setMeshType(int meshType) {
        this.meshType = meshType;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public void setRouterRssi(int routerRssi) {
        this.routerRssi = routerRssi;
    }

    public void setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
    }

    public void setWifiFirmwareVer(String wifiFirmwareVer) {
        this.wifiFirmwareVer = wifiFirmwareVer;
    }
}
