/*
 * A singleton Kotlin function that maps a discovered device to its MAC; SearchResultAdapter uses
 * it to compare device groups by their MACs.
 */
package app.device.adapter;

import app.activation.model.DiscoveredDevice;

import kotlin.jvm.functions.Function1;

public final class IdSelector
        implements Function1<DiscoveredDevice, String> {

    public static final IdSelector INSTANCE = new IdSelector();

    private IdSelector() {
    }

    @Override
    public final String invoke(DiscoveredDevice it) {
        return it.mac;
    }
}
