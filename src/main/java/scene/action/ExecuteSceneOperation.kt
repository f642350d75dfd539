/*
 * Runs a scene of the perform type by executing its task list locally through ZGHomeSceneManager,
 * and falls back to the server's execute endpoint when that throws. Scenes of any other type do
 * nothing here. Whenever apply gets past these calls, the emitter receives true and completes; the
 * remote call's result is not inspected.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

internal class ExecuteSceneOperation<I>(private val sceneBean: SceneBean) : Task<I> {
    override fun apply(t: I) {
        val emitter: ObservableEmitter<Boolean> = t as ObservableEmitter<Boolean>
        if (sceneBean.getType() == SceneBean.SMART_TYPE_PERFORM) {
            try {
                ZGHomeSceneManager.executeTasks(sceneBean.getSceneTasks())
            } catch (e: Exception) {
                // Only an Exception from local execution triggers the fallback; an exception from
                // the remote call escapes apply before true is emitted.
                e.printStackTrace()
                // Local execution failed, let the server run the scene instead
                val repository: SceneRepository2 =
                    ZGHomeSceneManager.sceneRepository
                val homeId = sceneBean.getHomeId()
                val id = sceneBean.getId()
                val remoteDataSource: SmartConditionRepository = repository.remoteSource
                val json = JsonObject()
                json.addProperty("smartId", id)
                json.addProperty("homeId", homeId)
                remoteDataSource.execute(
                    remoteDataSource.api.executeScene(
                        remoteDataSource.authorization(),
                        remoteDataSource.toBody(json)
                    )
                )
            }
        }
        emitter.onNext(true)
        emitter.onComplete()
    }
}
