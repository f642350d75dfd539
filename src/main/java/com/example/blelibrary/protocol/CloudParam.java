package com.example.blelibrary.protocol;

/**
 * The cloud server that a light is told to use (requestCloud): its address, port and zone.
 */
public class CloudParam {
    public String address;
    public int port;
    public String zone;

    public CloudParam(String address, int port, String zone) {
        this.address = address;
        this.port = port;
        this.zone = zone;
    }
}
