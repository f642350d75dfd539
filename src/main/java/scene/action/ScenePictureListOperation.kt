/*
 * Requests the scene picture list from the remote API with an empty JSON object as the body, wraps
 * the result in a ScenePictureList, and emits it once before completing. An exception from the
 * request leaves apply before the emitter is touched, so neither onNext nor onComplete runs.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList

internal class ScenePictureListOperation<I> : Task<I> {
    override fun apply(t: I) {
        val emitter: ObservableEmitter<ScenePictureList> = t as ObservableEmitter<ScenePictureList>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        emitter.onNext(
            ScenePictureList(
                remoteDataSource.execute(
                    remoteDataSource.api.getScenePicture(
                        remoteDataSource.authorization(),
                        remoteDataSource.toBody(JsonObject())
                    )
                )
            )
        )
        emitter.onComplete()
    }
}
