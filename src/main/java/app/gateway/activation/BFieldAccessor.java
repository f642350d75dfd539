/*
 * Singleton Kotlin Function1 that casts its argument to DeviceIdentity and returns its device
 * field; any other argument type throws ClassCastException.
 */
package app.gateway.activation;

import app.activation.model.DeviceIdentity;

import kotlin.jvm.functions.Function1;

public final class BFieldAccessor implements Function1 {
    public static final BFieldAccessor INSTANCE = new BFieldAccessor();

    private BFieldAccessor() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DeviceIdentity) obj).device;
    }
}
