/*
 * Carries one device control request that arrives from Flutter as a map and is passed to
 * DeviceService.control.
 */
package app.device.channel;

import java.util.ArrayList;
import java.util.HashMap;

public class ControlRequest {
    /**
     * 控制ID，用于标识一次控制
     */
    public String controlId;

    /**
     * 控制类型
     */
    public String exeType;
    /**
     * 是否立即执行
     */
    public Boolean isImmediately;
    /**
     * 通讯类型
     */
    public String communicationChannel;
    /**
     * 设备Id
     */
    public ArrayList devIds;
    /**
     * 命令
     */
    public HashMap cmd;

    /**
     * Each field is read by key and cast. A missing key leaves the field null. A value of the
     * wrong type throws ClassCastException, which handleControl catches and reports as an error. A
     * null map throws a NullPointerException.
     */
    public static ControlRequest fromMap(HashMap map){
        ControlRequest request = new ControlRequest();
        request.controlId = (String) map.get("controlId");
        request.exeType = (String) map.get("exeType");
        request.isImmediately = (Boolean) map.get("isImmediately");
        request.communicationChannel = (String) map.get("communicationChannel");
        request.devIds = (ArrayList) map.get("devIds");
        request.cmd = (HashMap) map.get("cmd");
        return request;
    }
}
