/*
 * Hosts the Flutter UI and adds the app's own native plugins to its engine. When the platform
 * plugin is requested, a WelrerioAppPlugin and a DeviceControlPlugin are added to the engine, and
 * a standard PlatformPlugin on the engine's platform channel is returned. configureFlutterEngine
 * separately registers the generated plugin list before the default setup runs. Once the activity
 * is attached, the navigation bar takes the app's background colour.
 */
package welrerio.smartapp.flutter;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.flutter.device.DeviceControlPlugin;

import io.flutter.plugins.GeneratedPluginRegistrant;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

import welrerio.smartapp.R;
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin;

public class ZGFlutterActivity extends FlutterActivity {
    /**
     * Replaced each time providePlatformPlugin runs, so it points at the instance added to the
     * most recent engine.
     */
    public WelrerioAppPlugin plugin;

    @Nullable
    @Override
    public PlatformPlugin providePlatformPlugin(@Nullable Activity activity, @NonNull FlutterEngine engine) {
        Log.d("FeedbackActivity", "providePlatformPlugin");
        plugin = new WelrerioAppPlugin();
        engine.getPlugins().add(plugin);
        engine.getPlugins().add(new DeviceControlPlugin());
        return new PlatformPlugin(this, engine.getPlatformChannel());
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine engine) {
        GeneratedPluginRegistrant.registerWith(engine);
        super.configureFlutterEngine(engine);
    }

    @NonNull
    @Override
    public String getInitialRoute() {
        String result = super.getInitialRoute();
        Log.d("TAG", result);
        return result;
    }

    @RequiresApi(api = 23)
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.background));
    }

}
