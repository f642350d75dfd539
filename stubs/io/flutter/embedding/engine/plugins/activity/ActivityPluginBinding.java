// Stand-in for the Flutter embedding's
// io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding (no registry serves the
// Flutter embedding): the host activity as an ActivityAware plugin sees it.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityPluginBinding {
    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

    void removeActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
