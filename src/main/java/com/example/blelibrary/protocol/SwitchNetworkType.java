/*
 * Holds one integer network type, set by field, setter or the one-argument constructor.
 */
package com.example.blelibrary.protocol;

public class SwitchNetworkType {
    public int netType;

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public SwitchNetworkType(){

    }

    public SwitchNetworkType(int type) {
        this.netType = type;
    }

}
