/*
 * Resumes a suspended coroutine once with the condition list from the scene API, or with a
 * failure.
 */
package welrerio.smartapp.core.scence

import app.server.callback.ApiValueCallback
import app.util.text.TextHelper
import kotlinx.coroutines.CancellableContinuation
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean

class ConditionListCallback(
    private val continuation: CancellableContinuation<List<ConditionListBean>>
) : ApiValueCallback<List<ConditionListBean>> {
    override fun onError(code: Int, error: String) {
        // TextHelper receives the error text, code and continuation, and it resumes the
        // continuation.
        TextHelper.resumeWithError(error, "msg", code, error, continuation)
    }

    override fun onSuccess(value: List<ConditionListBean>) {
        continuation.resumeWith(Result.success(value))
    }
}
