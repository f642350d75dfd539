package ble.wifi;

import f0.j.l.a;

/**
 * Turns an error into a plain completion, so the callback fires with null whether the call failed
 * or succeeded.
 */
public final class VoidResultConsumer implements a<Throwable> {

    public final a<Void> callback;

    public VoidResultConsumer(a<Void> callback) {
        this.callback = callback;
    }

    @Override
    final public void accept(Throwable t) {
        callback.accept(null);
    }

}
