package ble.wifi;

import f0.j.l.a;

/**
 * Shared no-op that drops errors.
 */
public final class IgnoreErrorConsumer implements a<Throwable> {

    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {
    }

    @Override
    final public void accept(Throwable t) {
        // Do nothing.
    }

}
