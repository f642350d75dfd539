package vendor.ble.client.call;

/**
 * Decides after each attempt of a call whether to try again: it gets the response (null on
 * failure), the error (null on success) and whether this was the last allowed attempt, and
 * returns true to try again.
 */
public interface RetryHandler<T> {
    boolean handle(T response, Throwable error, boolean last);
}
