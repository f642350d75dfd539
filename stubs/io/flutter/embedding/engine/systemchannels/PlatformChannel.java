// Stand-in for the Flutter embedding's io.flutter.embedding.engine.systemchannels.PlatformChannel
// (no registry serves the Flutter embedding): the engine's "flutter/platform" channel.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;

public class PlatformChannel {
    public static final String NAME = "flutter/platform";
    public final BinaryMessenger messenger;

    public PlatformChannel(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
