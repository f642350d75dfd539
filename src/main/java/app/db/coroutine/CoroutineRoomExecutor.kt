/*
 * Runs a Room Callable from a suspend function and picks the thread it runs on. If the database is
 * open and the current thread is already in a transaction, it calls the Callable right away.
 * Otherwise it switches to a TransactionDispatcher already in the coroutine context or, failing
 * that, to the database's transaction or query dispatcher, depending on inTransaction.
 */
package app.db.coroutine

import androidx.annotation.RestrictTo
import androidx.room.RoomDatabase
import app.db.dispatcher.TransactionDispatcher
import app.db.dispatcher.queryDispatcher
import app.db.dispatcher.transactionDispatcher
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext
import java.util.concurrent.Callable

/**
 * 在协程中执行 Room 的查询或事务
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
object CoroutineRoomExecutor {
    @JvmStatic
    suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R {

        // 数据库状态满足时，立即在当前协程中执行
        val canCallDirectly = db.isOpen && db.inTransaction()
        if (canCallDirectly) {
            return callable.call()
        }

        // 事务下的查询，直接取已有的事务
        val transactionDispatcher = TransactionDispatcher.of(coroutineContext)

        // 取自定义的查询/事务的分发器
        var dispatcher = transactionDispatcher ?: (if (inTransaction) db.transactionDispatcher else db.queryDispatcher)
        // withContext suspends the caller until call() returns on that dispatcher, and any
        // exception from the Callable is rethrown to the caller.
        return withContext(dispatcher) {
            callable.call()
        }
    }
}
