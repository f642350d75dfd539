package welrerio.smarthomekit.device.sdk.bean.enums;

/**
 * 记录 deviceStatus的状态来源, 因为有从本地和远程, 甚至还有从缓存获取的情况
 */
public enum StatusDataFromType {
    InitEmpty,//初始化数据为空
    /**
     * Tells a local report apart from a remote one, so callers can see where a status came from.
     */
    LocalReport,//本地上报
    RemoteReport,//远程上报
    RemoteCache//远程获取时, 获取的其实是上次取得的数据
}
