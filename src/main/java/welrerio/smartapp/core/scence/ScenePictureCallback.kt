/*
 * Resumes a suspended coroutine once with the scene picture list, or throws an Exception carrying
 * the error text into it.
 */
package welrerio.smartapp.core.scence

import app.server.callback.ApiValueCallback
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList

class ScenePictureCallback(
    private val continuation: CancellableContinuation<ScenePictureList>
) : ApiValueCallback<ScenePictureList> {
    override fun onError(code: Int, error: String?) {
        // The error code is dropped, so only the text, which may be null, reaches the caller.
        continuation.resumeWithException(Exception(error))
    }

    override fun onSuccess(value: ScenePictureList) {
        continuation.resumeWith(Result.success(value))
    }
}
