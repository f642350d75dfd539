package com.example.blelibrary.protocol;

/**
 * What a light reports over Bluetooth about its Wi-Fi side (the getWifiNetworkInfo request, as
 * JSON): its Wi-Fi module's mac, ip and module id, the mac the light goes by (MACID), and whether
 * it reaches the router (LANcode) and the internet (WANcode): 0 when it does.
 */
public class WifiNetworkInfo {
    public String MAC;
    public String ip;
    public String MID;
    public String MACID;
    public int LANcode = -1;
    public int WANcode = -1;

    public String getMAC() {
        return MAC;
    }

    public String getIp() {
        return ip;
    }

    public String getMID() {
        return MID;
    }

    public String getMACID() {
        return MACID;
    }

    public int getLANcode() {
        return LANcode;
    }

    public int getWANcode() {
        return WANcode;
    }
}
