/*
 * Looks up the place for one coordinate pair by posting lon and lat to the remote API, then emits
 * the returned PlaceFacadeBean once and completes. No cache is consulted. The constructor takes
 * longitude first, then latitude; swapping the arguments would send each value under the other
 * key.
 */
package scene.action

import app.home.base.task.Task
import app.http.parser.SmartConditionRepository
import com.google.gson.JsonObject
import io.reactivex.ObservableEmitter
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean

internal class PlaceByLatLngOperation<I>(private val lon: Double, private val lat: Double) : Task<I> {
    override fun apply(t: I) {
        val emitter: ObservableEmitter<PlaceFacadeBean> = t as ObservableEmitter<PlaceFacadeBean>
        val sceneRepository: SceneRepository2 =
            ZGHomeSceneManager.sceneRepository
        val remoteDataSource: SmartConditionRepository = sceneRepository.remoteSource
        val json = JsonObject()
        json.addProperty("lon", lon)
        json.addProperty("lat", lat)
        val place: PlaceFacadeBean = remoteDataSource.execute(
            remoteDataSource.api.getCityByLatLng(
                remoteDataSource.authorization(),
                remoteDataSource.toBody(json)
            )
        )
        emitter.onNext(place)
        emitter.onComplete()
    }
}
