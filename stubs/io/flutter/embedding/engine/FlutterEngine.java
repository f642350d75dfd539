// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (no registry
// serves the Flutter embedding). There is no Dart VM: the engine holds its messenger (the
// DartExecutor), its plugins, which it attaches and detaches, and the host activity that the
// ActivityAware plugins see, and it remembers the initial route that the host asked for.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

/**
 * Knows only FlutterPlugin and ActivityAware plugins, unlike the embedding's registry, which also
 * serves ServiceAware, BroadcastReceiverAware and ContentProviderAware ones.
 */
public class FlutterEngine {
    private final Context applicationContext;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final Plugins plugins = new Plugins();
    private String initialRoute;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    /** The route the host started Flutter on, or null before the host has started it. */
    public String getInitialRoute() {
        return initialRoute;
    }

    public void setInitialRoute(String route) {
        initialRoute = route;
    }

    /** Shows the host activity to the ActivityAware plugins. */
    public void attachToActivity(Activity activity) {
        plugins.attachToActivity(activity);
    }

    public void detachFromActivity() {
        plugins.detachFromActivity();
    }

    /** Hands an activity result to the plugins' listeners; true when one of them handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return plugins.onActivityResult(requestCode, resultCode, data);
    }

    /** Detaches every plugin. */
    public void destroy() {
        // The embedding's destroy also shuts down the Dart executor and the native engine; this
        // one only drops plugins, so handlers left on the messenger stay set.
        plugins.detachFromActivity();
        plugins.removeAll();
    }

    private final class Plugins implements PluginRegistry {
        private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> added = new LinkedHashMap<>();
        private final List<ActivityResultListener> resultListeners = new ArrayList<>();
        private ActivityPluginBinding activityBinding;

        @Override
        public void add(FlutterPlugin plugin) {
            if (has(plugin.getClass())) {
                return;
            }
            added.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(binding());
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        @Override
        public boolean has(Class<? extends FlutterPlugin> pluginClass) {
            return added.containsKey(pluginClass);
        }

        @Override
        public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
            return added.get(pluginClass);
        }

        @Override
        public void remove(Class<? extends FlutterPlugin> pluginClass) {
            FlutterPlugin plugin = added.remove(pluginClass);
            if (plugin == null) {
                return;
            }
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding());
        }

        @Override
        public void removeAll() {
            for (Class<? extends FlutterPlugin> pluginClass : new ArrayList<>(added.keySet())) {
                remove(pluginClass);
            }
        }

        /**
         * A new binding on each call, unlike the embedding, which gives plugins one binding made
         * with the engine.
         */
        private FlutterPlugin.FlutterPluginBinding binding() {
            return new FlutterPlugin.FlutterPluginBinding(applicationContext, FlutterEngine.this, dartExecutor);
        }

        void attachToActivity(final Activity activity) {
            detachFromActivity();
            activityBinding = new ActivityPluginBinding() {
                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public void addActivityResultListener(ActivityResultListener listener) {
                    resultListeners.add(listener);
                }

                @Override
                public void removeActivityResultListener(ActivityResultListener listener) {
                    resultListeners.remove(listener);
                }
            };
            for (FlutterPlugin plugin : new ArrayList<>(added.values())) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }

        void detachFromActivity() {
            if (activityBinding == null) {
                return;
            }
            for (FlutterPlugin plugin : new ArrayList<>(added.values())) {
                // Always the full detach: the embedding calls
                // onDetachedFromActivityForConfigChanges when the activity is recreated for a
                // configuration change, which this stub never does.
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activityBinding = null;
            resultListeners.clear();
        }

        boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
                handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
            }
            return handled;
        }
    }
}
