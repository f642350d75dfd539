/*
 * Resumes a suspended coroutine once with the place the scene API found for a coordinate, or with
 * a failure.
 */
package welrerio.smartapp.core.scence

import app.server.callback.ApiValueCallback
import app.util.text.TextHelper
import kotlinx.coroutines.CancellableContinuation
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

class PlaceFacadeCallback(
    private val continuation: CancellableContinuation<PlaceFacadeBean>
) : ApiValueCallback<PlaceFacadeBean> {
    override fun onError(code: Int, error: String) {
        // TextHelper receives the error text, code and continuation, and it resumes the
        // continuation.
        TextHelper.resumeWithError(error, "msg", code, error, continuation)
    }

    override fun onSuccess(value: PlaceFacadeBean) {
        continuation.resumeWith(Result.success(value))
    }
}
