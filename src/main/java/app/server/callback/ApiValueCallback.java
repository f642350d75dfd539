package app.server.callback;

/**
 * 接口返回成功，并且给你返回业务数据的时候，回调该接口
 * @param <T> 回调数据类型
 */
public interface ApiValueCallback<T> extends ApiCallback{

    /**
     * 接口调用成功时候的回调
     * @param value 业务数据
     */
    void onSuccess(T value);

}
