/*
 * Switches one scene on through the same switch endpoint used for disabling, with enable set to
 * true. Success emits true; a false reply becomes a RuntimeException whose message holds the smart
 * id, for example "enable 42 failed".
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager

internal class EnableSceneOperation<I>(private val smartId: Long, private val actionHome: Long) :
    Task<I> {
    override fun apply(input: I) {
        val emitter: ObservableEmitter<Boolean> = input as ObservableEmitter<Boolean>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        val json = JsonObject()
        json.addProperty("homeId", actionHome)
        json.addProperty("enable", true)
        json.addProperty("smartId", smartId)
        // An exception thrown by this call leaves apply before the emitter is touched.
        val switched: Boolean = remoteDataSource.execute(
            remoteDataSource.api.switchSmartScene(
                remoteDataSource.authorization(),
                remoteDataSource.toBody(json)
            )
        )
        if (switched) {
            emitter.onNext(true)
        } else {
            emitter.onError(RuntimeException("enable " + smartId + " failed"))
        }
        emitter.onComplete()
    }
}
