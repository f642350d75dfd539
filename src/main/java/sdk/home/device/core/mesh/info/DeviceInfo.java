/*
 * Plain mutable record of device fields with no behaviour; its Integer fields may be null.
 */
package sdk.home.device.core.mesh.info;

public class DeviceInfo {
    public String id;
    public String name;
    public String model;
    public Integer type;
    public Integer status;
    public Integer version;
    public Integer channel;
    public long createTime;
    public long updateTime;
    public String address;
}
