package welrerio.smartapp.flutter;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import app.flutter.device.DeviceControlPlugin;

import io.flutter.plugins.GeneratedPluginRegistrant;

import k0.a.d.a.c;
import k0.a.d.b.a;
import k0.a.e.e.d_2;

import welrerio.smartapp.R;
import welrerio.smartapp.flutter.plugin.WelrerioAppPlugin;

/**
 * Flutter host activity that adds the app's own platform plugins to the engine and tints the
 * navigation bar.
 */
public class ZGFlutterActivity extends c {
    public WelrerioAppPlugin plugin;

    @Nullable
    @Override
    public d_2 b(@Nullable Activity activity, @NonNull a engine) {
        Log.d("FeedbackActivity", "providePlatformPlugin");
        // The plugin instance is kept in a field so other code in this activity can reach it after
        // the engine has added it.
        plugin = new WelrerioAppPlugin();
        engine.d.a(plugin);
        engine.d.a(new DeviceControlPlugin());
        return new d_2(this, engine.m);
    }

    @Override
    public void e(@NonNull a engine) {
        // Generated plugins are registered before the superclass handles the engine, so they are
        // in place by the time that runs.
        GeneratedPluginRegistrant.registerWith(engine);
        super.e(engine);
    }

    @NonNull
    @Override
    public String f() {
        String result = super.f();
        Log.d("TAG", result);
        return result;
    }

    @RequiresApi(api = 23)
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The navigation bar color can only be set after the window is attached, so this waits for
        // the attach callback.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.background));
    }

}
