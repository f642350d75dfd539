package vendor.ble.client.call;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeoutException;

/**
 * One call to a Bluetooth light run on an executor, with a time limit. The outcome is delivered
 * on the main thread to onSuccess or onError; with retry/retryWithDelay a handler sees every
 * attempt and may start the call again. An outcome that arrives before a consumer is set is kept
 * and delivered when it is set.
 */
public class CallTask<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callable<T> call;
    private final long timeoutMs;
    private final ExecutorService executor;

    private Consumer<T> successConsumer;
    private Consumer<Throwable> errorConsumer;
    private RetryHandler<T> retryHandler;
    private int attemptsLeft;
    private long retryDelayMs;

    private int attempt;
    private boolean hasOutcome;
    private boolean delivered;
    private T result;
    private Throwable failure;

    protected CallTask(Callable<T> call, long timeoutMs, ExecutorService executor) {
        this.call = call;
        this.timeoutMs = timeoutMs;
        this.executor = executor;
    }

    public static <T> CallTask<T> submit(Callable<T> call, long timeoutMs, ExecutorService executor) {
        CallTask<T> task = new CallTask<>(call, timeoutMs, executor);
        task.start();
        return task;
    }

    protected final void start() {
        final int current;
        synchronized (this) {
            current = ++attempt;
            hasOutcome = false;
            delivered = false;
        }
        // The time limit: a call still running when it passes ends this attempt with a timeout.
        if (timeoutMs > 0) {
            MAIN.postDelayed(() -> finish(current, null, new TimeoutException("call timed out")), timeoutMs);
        }
        Runnable run = () -> {
            try {
                T value = call.call();
                MAIN.post(() -> finish(current, value, null));
            } catch (Throwable e) {
                MAIN.post(() -> finish(current, null, e));
            }
        };
        if (executor == null || executor.isShutdown()) {
            new Thread(run).start();
        } else {
            executor.execute(run);
        }
    }

    private void finish(int forAttempt, T value, Throwable error) {
        synchronized (this) {
            if (forAttempt != attempt || hasOutcome) {
                return;
            }
            hasOutcome = true;
            result = value;
            failure = error;
        }
        deliver();
    }

    private void deliver() {
        T value;
        Throwable error;
        synchronized (this) {
            if (!hasOutcome || delivered) {
                return;
            }
            value = result;
            error = failure;
            delivered = retryHandler != null
                    || (error == null ? successConsumer != null : errorConsumer != null);
        }
        if (retryHandler != null) {
            attemptsLeft--;
            boolean last = attemptsLeft <= 0;
            if (retryHandler.handle(value, error, last) && !last) {
                MAIN.postDelayed(this::start, retryDelayMs);
            }
            return;
        }
        if (error == null && successConsumer != null) {
            successConsumer.accept(value);
        } else if (error != null && errorConsumer != null) {
            errorConsumer.accept(error);
        }
    }

    public CallTask<T> onSuccess(Consumer<T> consumer) {
        this.successConsumer = consumer;
        MAIN.post(this::deliver);
        return this;
    }

    public CallTask<T> onError(Consumer<Throwable> consumer) {
        this.errorConsumer = consumer;
        MAIN.post(this::deliver);
        return this;
    }

    /** Up to times attempts in all, the next one right after the handler asks for it. */
    public CallTask<T> retry(int times, RetryHandler<T> handler) {
        return retryWithDelay(times, handler, 0);
    }

    /** Up to times attempts in all, the next one delayMs after the handler asks for it. */
    public CallTask<T> retryWithDelay(int times, RetryHandler<T> handler, long delayMs) {
        this.retryHandler = handler;
        this.attemptsLeft = Math.max(times, 1);
        this.retryDelayMs = delayMs;
        MAIN.post(this::deliver);
        return this;
    }
}
