/*
 * Public-field device record; all fields start null, zero or false until assigned.
 */
package app.home.model2;

public class DeviceSummary {

    public long deviceId;
    public long updateTime;
    public String name;
    public boolean online;
    public String model;
    public String mac;
    public String firmware;
}
