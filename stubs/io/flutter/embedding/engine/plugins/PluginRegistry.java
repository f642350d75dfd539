// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.PluginRegistry (no
// registry serves the Flutter embedding): the plugins attached to one engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
