/*
 * Serves as the single entry point for scene features. Scene reads and edits go to the scene
 * repository, and device and group lookups go to their repositories. Command tasks are built
 * through the scene manager singleton. Calls that need a home read the current home id at call
 * time. One shared instance is obtained through getInstance.
 */
package welrerio.smartapp.main.smart.data

import io.reactivex.ObservableEmitter
import app.device.DeviceRepository
import app.group.GroupRepository
import scene.SceneSaveCallback
import scene.action.CreateSceneOperation
import scene.action.CreateSceneSuccessConsumer
import java.util.HashMap
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smartapp.core.home.HomeRepository
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneDataLayer(
    private val sceneRepository: SceneRepository,
    private val deviceRepository: DeviceRepository,
    private val groupRepository: GroupRepository,
    private val homeRepository: HomeRepository,
) {
    /**
     * The wait ends only when the save callback, the sole holder of the continuation, resumes it.
     * The success consumer and the error handler both use that callback, so either outcome of the
     * create operation goes through it.
     */
    suspend fun addScene(bean: SceneBean) {
        // The home id is read once, before subscribing, so the create operation and the save
        // callback get the same id.
        val homeId = homeRepository.getCurrentHomeId()
        // If the coroutine is cancelled, the subscription below is disposed.
        return suspendCancellableCoroutine { continuation ->
            val saveCallback = SceneSaveCallback(continuation, sceneRepository, homeId, bean)
            val disposable = ZGHomeSceneManager.instance
                .runAsync(CreateSceneOperation<ObservableEmitter<SceneBean>>(homeId, bean))
                .subscribe(CreateSceneSuccessConsumer<SceneBean>(saveCallback),
                    CallBackErrorHandel(saveCallback))
            continuation.invokeOnCancellation { disposable.dispose() }
        }
    }

    suspend fun deleteScene(bean: SceneBean) {
        sceneRepository.deleteScene(bean)
    }

    suspend fun modifyScene(bean: SceneBean) {
        sceneRepository.modifyScene(bean)
    }

    /**
     * The id list and type go to the repository unchanged, tied to the current home id read at
     * call time.
     */
    suspend fun sortSceneList(ids: List<Long>, type: String) {
        val homeId = homeRepository.getCurrentHomeId()
        sceneRepository.sortSceneList(homeId, ids, type)
    }

    suspend fun getConditionList() = sceneRepository.loadConditionList()

    suspend fun loadPictures() = sceneRepository.loadScenePictures()


    fun getDevice(devId: Long) = deviceRepository.getDevice(devId)

    fun getGroup(groupId: Long) = groupRepository.findGroup(groupId)

    /**
     * Task builders go straight to the scene manager singleton, and the value map is passed as
     * given.
     */
    fun createDeviceTask(devId: Long, actionId: String, value: HashMap<String, Any>) =
        ZGHomeSceneManager.instance
            .createDeviceCommandTask(devId, actionId, value)

    fun createGroupTask(groupId: Long, actionId: String, value: HashMap<String, Any>) =
        ZGHomeSceneManager.instance.createGroupCommandTask(groupId, actionId, value)


    companion object {
        // This field is volatile so that threads doing the unlocked first check see a write made
        // inside the lock.
        @Volatile
        private var INSTANCE: SceneDataLayer? = null

        // Double-checked lazy singleton: repositories passed after the first call are ignored.
        @JvmStatic
        fun getInstance(
            sceneRepository: SceneRepository,
            deviceRepository: DeviceRepository,
            groupRepository: GroupRepository,
            homeRepository: HomeRepository,
        ) =
            INSTANCE ?: synchronized(SceneDataLayer::class.java) {
                // This second check runs under the lock, so two threads that both saw null outside
                // it still create only one instance.
                INSTANCE ?: SceneDataLayer(
                    sceneRepository,
                    deviceRepository,
                    groupRepository,
                    homeRepository
                ).also { INSTANCE = it }
            }
    }
}
