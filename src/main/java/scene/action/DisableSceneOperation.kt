/*
 * Switches one scene off on the server by sending its home id, its smart id and enable set to
 * false. A true result is emitted as a value; false becomes a RuntimeException naming the smart
 * id, so subscribers see the failure on their error path.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager

internal class DisableSceneOperation<I>(private val smartId: Long, private val actionHome: Long) :
    Task<I> {
    override fun apply(o: I) {
        val emitter: ObservableEmitter<Boolean> = o as ObservableEmitter<Boolean>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        val json = JsonObject()
        json.addProperty("homeId", actionHome)
        // Only this flag differs from EnableSceneOperation; both call the same switch endpoint.
        json.addProperty("enable", false)
        json.addProperty("smartId", smartId)
        val switched: Boolean = remoteDataSource.execute(
            remoteDataSource.api.switchSmartScene(
                remoteDataSource.authorization(),
                remoteDataSource.toBody(json)
            )
        )
        if (switched) {
            emitter.onNext(true)
        } else {
            emitter.onError(RuntimeException("disable " + smartId + " failed"))
        }
        emitter.onComplete()
    }
}
