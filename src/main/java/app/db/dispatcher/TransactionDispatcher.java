package app.db.dispatcher;

import androidx.room.TransactionElement;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/**
 * The dispatcher of the Room transaction (withTransaction) that a coroutine context runs in, or
 * null outside one. Room keeps it in a context element that Kotlin code outside Room cannot name.
 */
public final class TransactionDispatcher {
    private TransactionDispatcher() {
    }

    public static ContinuationInterceptor of(CoroutineContext context) {
        TransactionElement element = context.get(TransactionElement.Key);
        return element == null ? null : element.getTransactionDispatcher$room_ktx_release();
    }
}
