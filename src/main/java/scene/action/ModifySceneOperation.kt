/*
 * Sends an edited scene to the server and reports whether the change was accepted. apply wraps the
 * SceneBean in a SmartDto, turns it into a JSON request body, sends it through modifyScene of the
 * scene manager's remote repository, and emits the Boolean once before completing.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import app.server.common.AppHelper
import io.reactivex.ObservableEmitter
import wifi.util.GsonHelper
import welrerio.smarthomekit.http.dto.smart.SmartDto
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

/**
 * Sends the edited scene as a SmartDto and emits the server's Boolean result.
 */
internal class ModifySceneOperation<I>(private val sceneBean: SceneBean) : Task<I> {
    override fun apply(input: I) {
        // The input is cast to an emitter, so a task given anything else fails here with a
        // ClassCastException.
        val emitter: ObservableEmitter<Boolean> = input as ObservableEmitter<Boolean>
        val repository: SceneRepository2 = ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        val modified: Boolean = remoteDataSource.executeObservable(
            remoteDataSource.api.modifyScene(
                remoteDataSource.commonParams,
                AppHelper.toJsonRequestBody(GsonHelper.getInstance().toJson(SmartDto(sceneBean)))
            )
        )
        emitter.onNext(modified)
        emitter.onComplete()
    }
}
