/*
 * The single-method callback each DeviceService method answers through.
 */
package app.device.channel;

//结果回调接口
public interface ResultCallback<T> {
    void onResult(T t);
}
