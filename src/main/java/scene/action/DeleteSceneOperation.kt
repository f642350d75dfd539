/*
 * Deletes one scene on the server, identified by smart id, scene type and home id sent as a JSON
 * body, and emits the Boolean result.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager

internal class DeleteSceneOperation<I>(
    private val homeId: Long,
    private val smartId: Long,
    private val sceneType: String
) : Task<I> {


    override fun apply(t: I) {
        val emitter: ObservableEmitter<Boolean> = t as ObservableEmitter<Boolean>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        val json = JsonObject()
        json.addProperty("smartId", smartId)
        json.addProperty("type", sceneType)
        json.addProperty("homeId", homeId)
        val deleted: Boolean = remoteDataSource.execute(
            remoteDataSource.api.deleteScene(
                remoteDataSource.authorization(),
                remoteDataSource.toBody(json)
            )
        )
        // The server's Boolean is emitted as it is, so false reaches subscribers as a normal value
        // rather than an error, unlike the enable and disable operations.
        emitter.onNext(deleted)
        emitter.onComplete()
    }
}
