package com.example.blelibrary.protocol;

/**
 * The router that a light is told to join (configRouter): its SSID and password.
 */
public class ConfigRouterParam {
    public String ssid;
    public String password;

    public ConfigRouterParam(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }
}
