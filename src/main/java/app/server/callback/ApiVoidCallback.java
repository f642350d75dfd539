package app.server.callback;

/**
 * 接口返回成功，但不是返回数据的时候回调该接口
 */
public interface ApiVoidCallback extends ApiCallback {

    /**
     * 接口调用成功时候的回调
     */
    void onSuccess();
}
