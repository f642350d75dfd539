/*
 * Resumes a scene-save coroutine from a server value callback. An error becomes an SDKException. A
 * returned scene has its task icons applied through the repository and is handed to the
 * repository's scene store before the coroutine resumes with Unit.
 */
package scene

import app.server.callback.ApiValueCallback
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneSaveCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val repository: SceneRepository,
    id: Long,
    private val scene: SceneBean
) : ApiValueCallback<SceneBean> {

    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(SDKException(code, error))
    }

    override fun onSuccess(value: SceneBean) {
        val sceneStore = repository.sceneStore
        SceneRepository.applyTaskIcons(repository, value)
        // applyTaskIcons has already run on value, so the store receives the bean after that step,
        // and the coroutine resumes only once both are done.
        sceneStore.removeScene(value)
        continuation.resumeWith(Result.success(Unit))
    }

}
