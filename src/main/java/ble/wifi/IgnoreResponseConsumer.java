package ble.wifi;

import com.example.blelibrary.protocol.WifiState;
import com.example.blelibrary.protocol.standard.Response;

import f0.j.l.a;

/**
 * Shared no-op for callers that want no reply.
 */
public final class IgnoreResponseConsumer implements a<Response<WifiState>> {

    public static final IgnoreResponseConsumer INSTANCE = new IgnoreResponseConsumer();

    private IgnoreResponseConsumer() {
    }

    @Override
    final public void accept(Response<WifiState> v) {
        // Do nothing.
    }

}
