/*
 * Carries an app-level error code and message, with -6 marking missing data.
 */
package welrerio.smartapp.core.exception

data class APPCoreException(val code: Int, val msg: String) : Exception(msg) {
    companion object {
        const val CODE_DATA_MISS = -6
    }
}
