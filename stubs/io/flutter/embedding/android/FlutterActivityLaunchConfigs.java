// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivityLaunchConfigs
// (no registry serves the Flutter embedding): the launch extras' default background mode.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode {
        opaque,
        transparent
    }

    public static final String DEFAULT_BACKGROUND_MODE = BackgroundMode.opaque.name();
}
