/*
 * The device operations the Flutter handlers call. Each method takes a request object and answers
 * through a ResultCallback instead of returning a value.
 */
package app.device.channel;

public interface DeviceService {
    //操作设备
    public void control(ControlRequest controlRequest, final ResultCallback<ResultCode> callback);

    // 获取设备
    public void getDevice(DeviceRequest deviceRequest, final ResultCallback<DeviceInfo> callback);

    //获取群组
    public void getGroup(GroupRequest groupRequest, final ResultCallback<GroupInfo> callback);


    /**
     * 执行命令列表
     */
    public void executeCommands(CommandsRequest commandsRequest, final ResultCallback<ResultCode> callback);
}
