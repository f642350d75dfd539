/*
 * Fetches the condition list from the remote API and pushes it, wrapped as ConditionListBean
 * objects, into the Observable emitter that arrives as the task input. Both the request and the
 * parsing end in blockingGet, so apply blocks its thread until they finish.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import org.json.JSONObject
import welrerio.smarthomekit.http.dto.smart.SmartConditionReponse
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean

internal class ConditionListOperation<I> : Task<I> {
    override fun apply(input: I) {
        val emitter: ObservableEmitter<List<ConditionListBean>> =
            input as ObservableEmitter<List<ConditionListBean>>
        val repository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = repository.remoteSource
        val body = remoteDataSource.api.getConditionList(remoteDataSource.authorization()).blockingGet()
        // Read the raw body as JSON, validate it and parse the condition list
        val conditions: List<SmartConditionReponse> = Single.just(body)
            .map { it.string() }
            .map { JSONObject(it) }
            .flatMap { SmartConditionRepository.checkResponse(it) }
            .map { remoteDataSource.parseConditionList(it) }
            .blockingGet()
        // Each response becomes one bean, in the same order; an empty response emits an empty
        // list.
        val list: MutableList<ConditionListBean> = ArrayList(conditions.size)
        for (condition in conditions) {
            list.add(ConditionListBean(condition))
        }
        // A successful run emits one list and then completes.
        emitter.onNext(list)
        emitter.onComplete()
    }
}
