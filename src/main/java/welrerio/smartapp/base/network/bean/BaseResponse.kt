/*
 * Wraps a reply's code, message and typed data payload.
 */
package welrerio.smartapp.base.network.bean

import androidx.annotation.Keep

@Keep
class BaseResponse<T>(val code: Int, val message: String, val data: T) {

    fun isSuccess(): Boolean {
        // Only code zero counts as success.
        return code == 0
    }
}
