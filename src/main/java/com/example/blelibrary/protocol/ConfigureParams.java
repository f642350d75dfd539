package com.example.blelibrary.protocol;

/**
 * The router that a light is told to join in the newer protocol: the SSID as bytes (it may hold
 * any characters), the password and the encryption type.
 */
public class ConfigureParams {
    public byte[] ssid;
    public String password;
    public int encryption;

    public ConfigureParams(byte[] ssid, String password, int encryption) {
        this.ssid = ssid;
        this.password = password;
        this.encryption = encryption;
    }
}
