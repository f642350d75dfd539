/*
 * Continues private mesh group creation: a lookup error fails the continuation, while a loaded
 * mesh makes homeService add a schedule for its deviceId and meshType, with PvtMeshGroupIdCallback
 * taking the continuation over.
 */
package welrerio.smartapp.core.home

import app.home.model2.DeviceInfo
import app.home.callback.DeviceDetailCallback
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.APPCoreException
import kotlin.coroutines.resumeWithException

class PvtMeshGroupCallback(val continuation: CancellableContinuation<Long>, private val manager: HomeManager, private val groupName: String, private val meshType: Int) : DeviceDetailCallback {
    override fun onError(code: Int, error: String) {
        continuation.resumeWithException(APPCoreException(code, error))
    }

    override fun onDeviceDetailLoaded(blueMeshBean: DeviceInfo) {
        manager.homeService!!.addSchedule(groupName, blueMeshBean.deviceId, meshType, PvtMeshGroupIdCallback(continuation, manager))
    }
}
