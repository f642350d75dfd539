// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.DeviceIdUtils that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.core;

import android.content.Context;
import android.provider.Settings;

/** The ids the push service reports: Android id, and no IMEI (not readable by apps). */
public class DeviceIdUtils {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        return null;
    }

    public static String getDeviceId(Context context, boolean allowAndroidId) {
        return allowAndroidId ? getAndroidId(context) : null;
    }
}
