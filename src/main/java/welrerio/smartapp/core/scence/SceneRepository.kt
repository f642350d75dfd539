/*
 * Wraps the scene API's asynchronous operations as suspend functions. Each call suspends the
 * coroutine, runs one operation through ZGHomeSceneManager.sceneApi and lets a callback resume it
 * with the result or an error. Calls that change scenes give ResultCallback an action or lambda
 * that updates the local scene store (sceneStore). loadSceneList first clears a store that is
 * cached for another home and loads pictures if none are held. applyTaskIcons fills in drawable
 * icons from the home's devices and is shared with the action and callback classes.
 */
package welrerio.smartapp.core.scence

import app.command.HomeObserver
import io.reactivex.ObservableEmitter
import app.command.SceneRepository2
import app.device.productmap.ResultCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import scene.action.ActionSuccessConsumer
import scene.action.CityListSuccessConsumer
import scene.action.ConditionListOperation
import scene.action.ConditionListSuccessConsumer
import scene.action.CountryCityListOperation
import scene.action.DeleteSceneOperation
import scene.action.ModifySceneOperation
import scene.action.SceneChangeConsumer
import scene.action.SortSceneListOperation
import scene.action.DisableSceneOperation
import scene.action.EnableSceneOperation
import scene.action.ErrorConsumer
import scene.action.ExecuteSceneOperation
import scene.action.IgnoreErrorConsumer
import scene.action.PlaceByLatLngOperation
import scene.action.PlaceSuccessConsumer
import scene.action.SceneListOperation
import scene.action.SceneListSuccessConsumer
import scene.action.SceneSuccessConsumer
import scene.action.SceneToggleSuccessConsumer
import scene.action.ScenePictureListOperation
import scene.action.ScenePictureSuccessConsumer
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.buildDevice
import welrerio.smartapp.core.home.HomeManager
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class SceneRepository(
    val homeManager: HomeObserver,
    val sceneStore: SceneRepository2
) {
    suspend fun addScene(scene: SceneBean) {
        return suspendCancellableCoroutine { continuation ->
            val callback = ResultCallback(continuation)
            val operation = ExecuteSceneOperation<ObservableEmitter<Boolean>>(scene)
            // doOnError hands the failure to the callback. IgnoreErrorConsumer gives subscribe an
            // error consumer, so the failure reaches the callback only through doOnError.
            ZGHomeSceneManager.sceneApi
                .runAsync(operation)
                .doOnError(ErrorConsumer<Throwable>(callback))
                .subscribe(ActionSuccessConsumer<Boolean>(callback), IgnoreErrorConsumer)
        }
    }

    suspend fun deleteScene(sceneBean: SceneBean) {
        return suspendCancellableCoroutine { continuation ->
            // The store drops the scene only after the server has deleted it.
            val callback = ResultCallback(continuation, successAction = DeleteSceneAction(this, sceneBean))
            // The server request is keyed by home id, scene id and scene type.
            ZGHomeSceneManager.sceneApi
                .runAsync(DeleteSceneOperation<ObservableEmitter<Boolean>>(sceneBean.homeId, sceneBean.id, sceneBean.type))
                .subscribe(SceneChangeConsumer<Boolean>(callback), CallBackErrorHandel(callback))
        }
    }

    suspend fun modifyScene(sceneBean: SceneBean) {
        return suspendCancellableCoroutine { continuation ->
            val callback = ResultCallback(continuation, successAction = ModifySceneAction(this, sceneBean))
            ZGHomeSceneManager.sceneApi
                .runAsync(ModifySceneOperation<ObservableEmitter<Boolean>>(sceneBean))
                .subscribe(SceneChangeConsumer<Boolean>(callback), CallBackErrorHandel(callback))
        }
    }

    suspend fun sortSceneList(homeId: Long, ids: List<Long>, type: String) {
        return suspendCancellableCoroutine { continuation ->
            val callback = ResultCallback(continuation, successAction = SortSceneListAction(this, homeId, ids, type))
            ZGHomeSceneManager.sceneApi
                .runAsync(SortSceneListOperation<ObservableEmitter<Boolean>>(homeId, ids, type))
                .subscribe(SceneChangeConsumer<Boolean>(callback), CallBackErrorHandel(callback))
        }
    }

    suspend fun loadConditionList(): List<ConditionListBean> {
        return suspendCancellableCoroutine { continuation ->
            val callback = ConditionListCallback(continuation)
            // CallBackErrorHandel receives the same callback, so one object resolves the
            // continuation on both success and failure.
            ZGHomeSceneManager.sceneApi
                .runAsync(ConditionListOperation<ObservableEmitter<List<ConditionListBean>>>())
                .subscribe(ConditionListSuccessConsumer<List<ConditionListBean>>(callback), CallBackErrorHandel(callback))
        }
    }

    /**
     * Longitude comes before latitude, both here and in PlaceByLatLngOperation.
     */
    suspend fun loadPlaceFacade(lon: Double, lat: Double): PlaceFacadeBean {
        return suspendCancellableCoroutine { continuation ->
            val callback = PlaceFacadeCallback(continuation)
            ZGHomeSceneManager.sceneApi
                .runAsync(PlaceByLatLngOperation<ObservableEmitter<PlaceFacadeBean>>(lon, lat))
                .subscribe(PlaceSuccessConsumer<PlaceFacadeBean>(callback), CallBackErrorHandel(callback))
        }
    }

    suspend fun loadPlaceFacadesByCountry(countryCode: String): List<PlaceFacadeBean> {
        return suspendCancellableCoroutine { continuation ->
            val callback = PlaceFacadeListCallback(continuation)
            ZGHomeSceneManager.sceneApi
                .runAsync(CountryCityListOperation<ObservableEmitter<List<PlaceFacadeBean>>>(countryCode))
                .subscribe(CityListSuccessConsumer<List<PlaceFacadeBean>>(callback), CallBackErrorHandel(callback))
        }
    }

    /**
     * loadSceneList calls this only when the store holds no picture list yet.
     */
    suspend fun loadScenePictures(): ScenePictureList {
        return suspendCancellableCoroutine { continuation ->
            val callback = ScenePictureCallback(continuation)
            ZGHomeSceneManager.sceneApi
                .runAsync(ScenePictureListOperation<ObservableEmitter<ScenePictureList>>())
                .subscribe(ScenePictureSuccessConsumer<ScenePictureList>(callback), CallBackErrorHandel(callback))
        }
    }

    /**
     * Runs three steps in order: it resets a stale cache, loads pictures once, and then suspends
     * for the home's scene list.
     */
    suspend fun loadSceneList(homeId: Long) {
        // Drop cached scenes that belong to another home
        val cachedScenes = sceneStore.getScenes().value
        if (cachedScenes != null) {
            val sample = cachedScenes.getOrNull(0)
            // Only the first cached scene is checked. With cached scenes from home 5 and homeId 7,
            // sample.homeId is 5, so the store is cleared. An empty cached list gives a null
            // sample and also clears the store.
            if (sample == null || sample.homeId != homeId) {
                sceneStore.onDestroy()
            }
        } else {
            // A store with no scene list yet is cleared as well.
            sceneStore.onDestroy()
        }

        // Picture list is optional; a failed load is ignored
        if (sceneStore.getPictureList() == null) {
            // Any Exception from the picture load leaves the store without a picture list, so the
            // next loadSceneList tries again.
            try {
                sceneStore.setPictureList(loadScenePictures())
            } catch (_: Exception) {
            }
        }

        // Suspends until SceneListRefreshCallback has stored the fetched scenes, or fails with an
        // Exception that carries the error text.
        return suspendCancellableCoroutine { continuation ->
            val callback = SceneListRefreshCallback(continuation, this, homeId)
            ZGHomeSceneManager.sceneApi
                .runAsync(SceneListOperation<ObservableEmitter<List<SceneBean>>>(homeId))
                .subscribe(SceneListSuccessConsumer<List<SceneBean>>(callback), CallBackErrorHandel(callback))
        }
    }

    /**
     * On success, the store receives a new SceneBean built from the given one with enabled set to
     * isEnable. This method does not set the passed bean's enabled flag.
     */
    suspend fun switchScene(sceneBean: SceneBean, isEnable: Boolean) {
        return suspendCancellableCoroutine { continuation ->
            if (isEnable) {
                // The enable and disable operations take the scene id before the home id, unlike
                // deleteScene.
                val operation = EnableSceneOperation<ObservableEmitter<Boolean>>(sceneBean.id, sceneBean.homeId)
                val callback = ResultCallback(continuation) {
                    val copy = SceneBean(sceneBean).apply { this.enabled = isEnable }
                    sceneStore.updateScene(copy)
                }
                ZGHomeSceneManager.sceneApi
                    .runAsync(operation)
                    .subscribe(SceneSuccessConsumer<Boolean>(callback), CallBackErrorHandel(callback))
            } else {
                val operation = DisableSceneOperation<ObservableEmitter<Boolean>>(sceneBean.id, sceneBean.homeId)
                val callback = ResultCallback(continuation) {
                    val copy = SceneBean(sceneBean).apply { this.enabled = isEnable }
                    sceneStore.updateScene(copy)
                }
                ZGHomeSceneManager.sceneApi
                    .runAsync(operation)
                    .subscribe(SceneToggleSuccessConsumer<Boolean>(callback), CallBackErrorHandel(callback))
            }
        }
    }

    companion object {
        var instance: SceneRepository? = null

        /**
         * Sets each task's icon in place. A device-command task gets the icon of the device
         * matching its entityId. It falls back to ic_light_bulb when no device is found or the
         * icon is not an Int. Group-command tasks get scene_group, and other tasks keep their
         * icon.
         */
        fun applyTaskIcons(repository: SceneRepository, scene: SceneBean) {
            for (task in scene.sceneTasks) {
                if (task.actionType == SceneTask.ActionTypes.DEVICE_COMMAND) {
                    // Casting homeManager to HomeManager throws ClassCastException if it is any
                    // other HomeObserver.
                    val device = (repository.homeManager as HomeManager).getDeviceById(task.entityId)?.let { detail ->
                        buildDevice(detail)
                    }
                    val icon = device?.icon as? Int
                    task.icon = icon ?: R.drawable.ic_light_bulb
                } else if (task.actionType == SceneTask.ActionTypes.GROUP_COMMAND) {
                    task.icon = R.drawable.scene_group
                }
            }
        }
    }
}
