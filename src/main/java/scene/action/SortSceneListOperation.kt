/*
 * Asks the server to reorder one home's scenes of one type. apply builds a JSON body from the home
 * id, the type and the ids in the given order, sends it through sortSceneList of the scene
 * manager's remote repository, and emits the Boolean result once before completing.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager

/**
 * Sends the new order of one home's scenes of one type, as the list of their ids, and emits the
 * server's Boolean result.
 */
internal class SortSceneListOperation<I>(
    private val homeId: Long,
    private val ids: List<Long>,
    private val sceneType: String
) : Task<I> {
    override fun apply(input: I) {
        val emitter: ObservableEmitter<Boolean> = input as ObservableEmitter<Boolean>
        val repository: SceneRepository2 = ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        // For home 5, type "T" and ids 7 then 3, the body is
        // {"homeId":5,"type":"T","smartIds":[7,3]}, and the array keeps the list's order.
        val json = JsonObject()
        json.addProperty("homeId", homeId)
        json.addProperty("type", sceneType)
        val smartIds = JsonArray()
        for (id in ids) {
            smartIds.add(id)
        }
        json.add("smartIds", smartIds)
        val sorted: Boolean = remoteDataSource.executeObservable(
            remoteDataSource.api.sortSceneList(
                remoteDataSource.commonParams,
                remoteDataSource.buildBody(json)
            )
        )
        emitter.onNext(sorted)
        emitter.onComplete()
    }
}
