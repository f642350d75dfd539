package app.home.load

import app.data.AppUtils
import app.device.productmap.ResultCallback
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Each call suspends until its ResultCallback resumes the continuation.
 */
object GroupRequests {
    suspend fun removeDevices(groupId: Long, devId: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        AppUtils.getInstance().moveDevice(groupId, devId, ResultCallback(continuation))
    }

    /**
     * Sends both name and type, calling updateRoomName.
     */
    suspend fun renameGroup(groupId: Long, name: String, type: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        AppUtils.getInstance().updateRoomName(groupId, name, type, ResultCallback(continuation))
    }

    /**
     * Takes the same arguments as renameGroup but calls updateRoomType.
     */
    suspend fun updateGroup(groupId: Long, name: String, type: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        AppUtils.getInstance().updateRoomType(groupId, name, type, ResultCallback(continuation))
    }
}
