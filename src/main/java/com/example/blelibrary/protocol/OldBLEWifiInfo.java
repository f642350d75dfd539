/*
 * Holds one Wi-Fi scan entry with every field kept as a string, and converts it into a BLEWifiInfo
 * with numeric channel, signal and auth values.
 */
package com.example.blelibrary.protocol;

import java.util.Locale;

public class OldBLEWifiInfo {

    public String chan;
    public String bssid;
    public String rssi;
    public String auth;
    public String ssid;

    /**
     * Auth stays null here, so setAuth must run before getAuth or transNew, or parseInt throws
     * NumberFormatException.
     */
    public OldBLEWifiInfo(String ch, String b, String r, String s) {
        this.chan = ch;
        this.bssid = b;
        this.rssi = r;
        this.ssid = s;
    }

    /**
     * Parsed on each call rather than stored as an int.
     */
    public int getAuth() {
        return Integer.parseInt(auth);
    }

    public String getBssid() {
        return bssid;
    }

    public String getChan() {
        return chan;
    }

    public int getRssi() {
        return Integer.parseInt(rssi);
    }

    public String getSsid() {
        return ssid;
    }

    public void setAuth(String a) {
        this.auth = a;
    }

    public void setBssid(String b) {
        this.bssid = b;
    }

    public void setChan(String c) {
        this.chan = c;
    }

    public void setRssi(String r) {
        this.rssi = r;
    }

    public void setSsid(String s) {
        this.ssid = s;
    }

    @Override
    public String toString() {
        // Joins fields with no separator: ssid "A", bssid "b", rssi "-50", chan "6" gives
        // "Ab-506".
        return String.format(Locale.ENGLISH, "%s%s%s%s", ssid, bssid, rssi, chan);
    }

    /**
     * Fails with NumberFormatException if chan, rssi or auth is null or non-numeric.
     */
    public BLEWifiInfo transNew() {
        BLEWifiInfo ret = new BLEWifiInfo();
        ret.setCh(Integer.parseInt(chan));
        ret.setB(bssid);
        ret.setR(Integer.parseInt(rssi));
        ret.setA(Integer.parseInt(auth));
        ret.setS(ssid);
        return ret;
    }
}
