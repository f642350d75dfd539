package app.util.text;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the Flutter message replies. */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    /**
     * The error entry of a reply: "message" (the exception's text), "code" (its class name) and
     * "details" (its stack trace), as the Flutter side reads them.
     */
    public static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }
}
