// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.RomInfo that app/push/util/ByteUtils.java imports): the members it calls,
// plain.
package app.push.core;

/** The phone's system: not MIUI here, so the global version. */
public class RomInfo {
    public static boolean isMiui() {
        return false;
    }

    public static boolean isGlobalVersion() {
        return true;
    }

    public static String getMiuiVersion() {
        return "";
    }
}
