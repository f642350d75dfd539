// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.core.ReflectUtils that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.core;

import java.lang.reflect.Method;

public class ReflectUtils {
    /** Calls the named static method with the arguments; null when it cannot. */
    public static Object invokeStatic(String className, String methodName, Object... args) {
        try {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Exception e) {
            app.push.common.utils.logging.PushLog.logException(e);
        }
        return null;
    }
}
