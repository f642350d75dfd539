package welrerio.smartapp.base.network.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import welrerio.smarthomekit.user.sdk.bean.User

abstract class UploadLogApi {

    /** Uploads the log file at [filePath] for [user]; blocking, call off the main thread. */
    abstract fun uploadLog(user: User, filePath: String)

    /** Reports the [crash] text for [user]; blocking, call off the main thread. */
    abstract fun uploadCrash(user: User, crash: String)

    /**
     * Runs the blocking uploadLog on the IO dispatcher, so callers on any dispatcher, including
     * main, can await it; exceptions from uploadLog propagate to the caller.
     */
    suspend fun uploadLogSuspend(user: User, filePath: String) {
        withContext(Dispatchers.IO) {
            uploadLog(user, filePath)
        }
    }

    /**
     * Same IO wrapping for uploadCrash, keeping the blocking call off the caller's thread.
     */
    suspend fun uploadCrashSuspend(user: User, crash: String) {
        withContext(Dispatchers.IO) {
            uploadCrash(user, crash)
        }
    }
}
