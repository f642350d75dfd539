// Stand-in for io.flutter.plugins.GeneratedPluginRegistrant, which the Flutter tool writes into a
// host app to register the Flutter module's third-party plugins. The module is not part of this
// project and brings none here, so there is nothing to register; the app adds its own plugins
// itself.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
