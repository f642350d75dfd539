/*
 * Describes a device as DeviceService returns it to the Flutter channel handlers.
 */
package app.device.channel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * replyDeviceInfo copies every field under a key of the same name, so a null field reaches Flutter
 * as null.
 */
public class DeviceInfo {
    /**
     * 设备ID
     */
    public String id;

    /**
     * 实体类型
     */
    public String entityType;

    /**
     * 产品Id
     */
    public Long productId;

    /**
     * 设备类型
     */
    public Long deviceType;

    /**
     * 设备MAC
     */
    public String macAddress;

    /**
     * 设备版本号
     */
    public Long version;

    /**
     * 名称
     */
    public String name;

    /**
     * 设备属性
     */
    public HashMap property;

    /**
     * 原始状态数据
     */
    public byte[] stateData;

    /**
     * 本地通讯方式
     */
    public ArrayList localCommunicationChannels;

    /**
     * 远程通讯方式
     */
    public ArrayList remoteCommunicationChannels;

    /**
     * 设备属性
     */
    public HashMap attributes;
}
