/*
 * Turns incoming Flutter channel messages into DeviceService requests and sends the answers back
 * through the channel reply. Each handle method casts the message to a HashMap, builds a request
 * and passes a callback to the service. The matching reply method wraps the result in a nested map
 * under "result" and replies with it. If building the request or calling the service throws, the
 * handler puts a wrapped error under "error" and replies with that instead. A fresh outer map is
 * made per message and shared by the callback and the error path.
 */
package app.device.channel;

import java.util.ArrayList;
import java.util.HashMap;

import io.flutter.plugin.common.BasicMessageChannel;

import app.util.text.BindingAdapters;

/**
 * 处理 Flutter 请求并返回数据
 */
public final class DeviceResultHelper {

    /**
     * Copies all twelve DeviceInfo fields into a map under their own names. deviceInfo must be
     * non-null, or the first get throws NullPointerException.
     */
    public static void replyDeviceInfo(HashMap resultReported, BasicMessageChannel.Reply r, DeviceInfo deviceInfo) {
        HashMap<String, Object> deviceInfoReported = new HashMap<>();
        deviceInfoReported.put("id", deviceInfo.id);
        deviceInfoReported.put("entityType", deviceInfo.entityType);
        deviceInfoReported.put("productId", deviceInfo.productId);
        deviceInfoReported.put("deviceType", deviceInfo.deviceType);
        deviceInfoReported.put("macAddress", deviceInfo.macAddress);
        deviceInfoReported.put("version", deviceInfo.version);
        deviceInfoReported.put("name", deviceInfo.name);
        deviceInfoReported.put("stateData", deviceInfo.stateData);
        deviceInfoReported.put("localCommunicationChannels", deviceInfo.localCommunicationChannels);
        deviceInfoReported.put("remoteCommunicationChannels", deviceInfo.remoteCommunicationChannels);
        deviceInfoReported.put("property", deviceInfo.property);
        deviceInfoReported.put("attributes", deviceInfo.attributes);
        resultReported.put("result", deviceInfoReported);
        r.reply(resultReported);
    }

    /**
     * Only id, entityType, name and property come from the group.
     */
    public static void replyGroupInfo(HashMap resultReported, BasicMessageChannel.Reply r, GroupInfo groupInfo) {
        HashMap<String, Object> deviceInfoReported = new HashMap<>();
        deviceInfoReported.put("id", groupInfo.id);
        deviceInfoReported.put("entityType", groupInfo.entityType);
        deviceInfoReported.put("name", groupInfo.name);
        // groupDeviceIds is always sent as null; the key is present but GroupInfo has no value for
        // it.
        deviceInfoReported.put("groupDeviceIds", null);
        deviceInfoReported.put("property", groupInfo.property);
        resultReported.put("result", deviceInfoReported);
        r.reply(resultReported);
    }

    /**
     * The result holds the resultCode, which may be null, and a msg that is always null.
     */
    public static void replyCommandResult(HashMap resultReported, BasicMessageChannel.Reply r, ResultCode resultCode) {
        HashMap<String, Object> deviceInfoReported = new HashMap<>();
        deviceInfoReported.put("resultCode", resultCode.resultCode);
        deviceInfoReported.put("msg", null);
        resultReported.put("result", deviceInfoReported);
        r.reply(resultReported);
    }

    /**
     * This builds the same map shape as replyCommandResult; it is kept separate for the
     * executeCommands path.
     */
    public static void replyOperationResult(HashMap resultReported, BasicMessageChannel.Reply r, ResultCode resultCode) {
        HashMap<String, Object> deviceInfoReported = new HashMap<>();
        deviceInfoReported.put("resultCode", resultCode.resultCode);
        deviceInfoReported.put("msg", null);
        resultReported.put("result", deviceInfoReported);
        r.reply(resultReported);
    }

    /**
     * The try covers only code that runs before the service call returns. If the service calls
     * back later, replyDeviceInfo runs outside it.
     */
    public static void handleGetDevice(DeviceService deviceService, Object o, BasicMessageChannel.Reply r2) {
        final HashMap<String, Object> resultReported = new HashMap<>();
        try {
            HashMap map = (HashMap) o;
            DeviceRequest deviceRequest = new DeviceRequest();
            deviceRequest.devId = (String) map.get("devId");
            // A missing devId becomes a null devId in the request; it is not rejected here.
            deviceService.getDevice(deviceRequest, deviceInfo -> replyDeviceInfo(resultReported, r2, deviceInfo));
        } catch (Exception ex) {
            // A non-map message fails the cast here and gets the error reply with no "result" key.
            resultReported.put("error", BindingAdapters.wrapError(ex));
            r2.reply(resultReported);
        }
    }

    public static void handleGetGroup(DeviceService deviceService, Object o, BasicMessageChannel.Reply r2) {
        final HashMap<String, Object> resultReported = new HashMap<>();
        try {
            HashMap map = (HashMap) o;
            GroupRequest groupRequest = new GroupRequest();
            groupRequest.groupId = (String) map.get("groupId");
            // A missing groupId is passed on as null, the same as devId in handleGetDevice.
            deviceService.getGroup(groupRequest, groupInfo -> replyGroupInfo(resultReported, r2, groupInfo));
        } catch (Exception ex) {
            resultReported.put("error", BindingAdapters.wrapError(ex));
            r2.reply(resultReported);
        }
    }

    public static void handleControl(DeviceService deviceService, Object o, BasicMessageChannel.Reply r2) {
        final HashMap<String, Object> resultReported = new HashMap<>();
        try {
            HashMap map = (HashMap) o;
            // All field parsing is done by ControlRequest.fromMap, so its cast errors land in this
            // catch.
            deviceService.control(ControlRequest.fromMap(map), resultCode -> replyCommandResult(resultReported, r2, resultCode));
        } catch (Exception ex) {
            resultReported.put("error", BindingAdapters.wrapError(ex));
            r2.reply(resultReported);
        }
    }

    public static void handleCommands(DeviceService deviceService, Object o, BasicMessageChannel.Reply r2) {
        final HashMap<String, Object> resultReported = new HashMap<>();
        try {
            HashMap map = (HashMap) o;
            CommandsRequest commandsRequest = new CommandsRequest();
            // The list is passed as it was received; neither its element types nor its size are
            // checked.
            commandsRequest.commands = (ArrayList) map.get("commands");
            deviceService.executeCommands(commandsRequest, resultCode -> replyOperationResult(resultReported, r2, resultCode));
        } catch (Exception ex) {
            resultReported.put("error", BindingAdapters.wrapError(ex));
            r2.reply(resultReported);
        }
    }

}
