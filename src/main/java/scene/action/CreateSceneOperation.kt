/*
 * Creates a scene on the server for a given home and emits the same SceneBean, updated with the id
 * and display order the server returns. The bean is changed in place, so the caller's reference
 * also sees the new home id, id and order.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import app.server.common.AppHelper
import io.reactivex.ObservableEmitter
import wifi.util.GsonHelper
import welrerio.smarthomekit.http.dto.smart.CreateSceneResponse
import welrerio.smarthomekit.http.dto.smart.SmartDto
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

internal class CreateSceneOperation<I>(
    private val actionHome: Long,
    private val sceneBean: SceneBean
) : Task<I> {
    override fun apply(input: I) {
        val emitter: ObservableEmitter<SceneBean> = input as ObservableEmitter<SceneBean>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        sceneBean.setHomeId(actionHome)
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        val dto = SmartDto(sceneBean)
        val response: CreateSceneResponse = remoteDataSource.execute(
            remoteDataSource.api.addSmart(
                remoteDataSource.authorization(),
                AppHelper.toJsonRequestBody(GsonHelper.getInstance().toJson(dto))
            )
        )
        // The id and display order are copied in only after the server answers; a call that throws
        // leaves apply before the bean gets them.
        sceneBean.setId(response.getSmartId())
        sceneBean.setDisplayOrder(response.getDisplayOrder())
        emitter.onNext(sceneBean)
        emitter.onComplete()
    }
}
