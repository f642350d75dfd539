// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformPlugin (no registry
// serves the Flutter embedding): joins the host activity to the engine's platform channel.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private Activity activity;
    private final PlatformChannel platformChannel;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
        this.platformChannel = platformChannel;
    }

    public Activity getActivity() {
        return activity;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    /** Lets go of the activity. */
    public void destroy() {
        activity = null;
    }
}
