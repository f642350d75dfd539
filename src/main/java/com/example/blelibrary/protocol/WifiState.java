/*
 * Carries a Wi-Fi connection state code plus IP, gateway and mask strings, all public and also
 * reachable through getters and setters.
 */
package com.example.blelibrary.protocol;

public class WifiState {


    /**
     * Starts at 0, so a state built with the no-argument constructor reports 0.
     */
    public int state = 0;


    public String ip;


    public String gw;


    public String mask;

    public WifiState() {
    }

    public String getGw() {
        return gw;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public int getState() {
        return state;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Null fields print inside quotes, e.g. a fresh instance gives WifiState{state=0,
        // ip='null', gw='null', mask='null'}.
        final StringBuilder sb= new StringBuilder("WifiState{");
        sb.append("state=").append(state);
        sb.append(", ip='");
        sb.append(ip).append('\'').append(", gw='");
        sb.append(gw).append('\'').append(", mask='");
        sb.append(mask).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
