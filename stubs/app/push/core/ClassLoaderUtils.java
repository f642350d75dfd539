// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.ClassLoaderUtils that app/push/util/ByteUtils.java imports): the members
// it calls, plain.
package app.push.core;

import android.content.Context;

public class ClassLoaderUtils {
    public static Class<?> loadClass(Context context, String name) throws ClassNotFoundException {
        return Class.forName(name, false, context.getClassLoader());
    }
}
