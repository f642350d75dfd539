/*
 * Receives a home's scene list from the scene API, sets task icons on each scene, saves the list
 * to the store and then resumes the waiting coroutine with Unit.
 */
package welrerio.smartapp.core.scence

import app.server.callback.ApiValueCallback
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneListRefreshCallback(
    private val continuation: CancellableContinuation<Unit>,
    private val repository: SceneRepository,
    homeId: Long
) : ApiValueCallback<List<SceneBean>> {
    override fun onError(code: Int, error: String?) {
        // A null error text produces an Exception with a null message.
        continuation.resumeWithException(Exception(error))
    }

    override fun onSuccess(value: List<SceneBean>) {
        val scenes = value
        for (scene in scenes) {
            SceneRepository.applyTaskIcons(repository, scene)
        }
        repository.sceneStore.updateScenes(scenes)
        continuation.resumeWith(Result.success(Unit))
    }
}
