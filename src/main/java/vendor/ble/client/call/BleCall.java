package vendor.ble.client.call;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The result of a request that a transmitter interface (TransmitterFactory) sends to a light;
 * started at once, with the same result handling as CallTask.
 */
public class BleCall<T> extends CallTask<T> {

    public BleCall(Callable<T> call, long timeoutMs, ExecutorService executor) {
        super(call, timeoutMs, executor);
        start();
    }

    @Override
    public BleCall<T> onSuccess(Consumer<T> consumer) {
        super.onSuccess(consumer);
        return this;
    }

    @Override
    public BleCall<T> onError(Consumer<Throwable> consumer) {
        super.onError(consumer);
        return this;
    }

    @Override
    public BleCall<T> retry(int times, RetryHandler<T> handler) {
        super.retry(times, handler);
        return this;
    }

    @Override
    public BleCall<T> retryWithDelay(int times, RetryHandler<T> handler, long delayMs) {
        super.retryWithDelay(times, handler, delayMs);
        return this;
    }
}
