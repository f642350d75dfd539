/*
 * Singleton Kotlin Function1 that casts its argument to DeviceIdentity and returns its enabled
 * field; any other argument type throws ClassCastException.
 */
package app.gateway.activation;

import app.activation.model.DeviceIdentity;

import kotlin.jvm.functions.Function1;

public final class AFieldAccessor implements Function1 {
    public static final AFieldAccessor INSTANCE = new AFieldAccessor();

    private AFieldAccessor() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DeviceIdentity) obj).enabled;
    }
}
