// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity (no registry
// serves the Flutter embedding). It hosts an engine the way the real one does - the engine that
// provideFlutterEngine gives or a new one, configureFlutterEngine, the platform plugin, the
// ActivityAware plugins attached to this activity, the initial route asked for at the first
// start, activity results handed to the plugins, the engine destroyed with the activity unless
// the launch said otherwise - and shows an empty view in place of the Flutter UI.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;
    private PlatformPlugin platformPlugin;
    private boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterEngine engine = provideFlutterEngine(this);
        flutterEngine = engine != null ? engine : new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        platformPlugin = providePlatformPlugin(this, flutterEngine);
        flutterEngine.attachToActivity(this);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            flutterEngine.setInitialRoute(getInitialRoute());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flutterEngine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (platformPlugin != null) {
            platformPlugin.destroy();
            platformPlugin = null;
        }
        flutterEngine.detachFromActivity();
        if (shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }

    /** The engine to use; null lets the activity build its own. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** Called once the engine exists, before the activity is attached to it. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return new PlatformPlugin(activity, flutterEngine.getPlatformChannel());
    }

    /** The route Flutter starts on: the launch's "route" extra, else "/". */
    public String getInitialRoute() {
        Intent intent = getIntent();
        String route = intent != null ? intent.getStringExtra("route") : null;
        return route != null ? route : "/";
    }

    public boolean shouldDestroyEngineWithHost() {
        Intent intent = getIntent();
        return intent == null || intent.getBooleanExtra("destroy_engine_with_activity", true);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
