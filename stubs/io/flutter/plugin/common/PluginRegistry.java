// Stand-in for the Flutter embedding's io.flutter.plugin.common.PluginRegistry (no registry serves
// the Flutter embedding): only the listener a plugin uses to see activity results.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {

    /** Sees the results of activities started from the host activity; true means handled. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
