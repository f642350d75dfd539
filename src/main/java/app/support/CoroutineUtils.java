package app.support;

import kotlin.ResultKt;

/** Helpers for resumed coroutine results. */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    /** Throws the exception that a failed kotlin.Result holds; does nothing for any other value. */
    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
