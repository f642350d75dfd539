package com.example.blelibrary.protocol;

/**
 * A Wi-Fi network that a light sees, in the newer protocol's short JSON names: channel (ch),
 * BSSID (b), signal (r), authentication (a) and SSID (s). OldBLEWifiInfo.transNew makes one.
 */
public class BLEWifiInfo {
    public int ch;
    public String b;
    public int r;
    public int a;
    public String s;

    public void setCh(int ch) {
        this.ch = ch;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setS(String s) {
        this.s = s;
    }
}
