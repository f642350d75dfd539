package app.server.callback;

/**
 * 接口通用异常回调接口 比如接口返回异常，接口数据异常等
 */
public interface ApiCallback {

    /**
     * 接口返回错误的时候回调
     * @param code
     * @param devMsg
     */
    void onError(int code, String devMsg);
}
