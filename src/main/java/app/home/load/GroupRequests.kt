/*
 * Turns three group edits (removing a device, renaming, and changing type) into suspend calls.
 * Each one gets the app instance as a DevicePresenter and runs the presenter step through
 * runAsync. It then sends the reply, or any stream error, into a ResultCallback that resumes or
 * fails the waiting coroutine.
 */
package app.home.load

import app.data.AppUtils
import app.device.productmap.ResultCallback
import app.home.presenter.DevicePresenter
import kotlinx.coroutines.suspendCancellableCoroutine
import welrerio.smarthomekit.http.welrerio.response.CallBackErrorHandel

object GroupRequests {
    /**
     * Suspends until the move reply or an error reaches the callback; the cast throws if the app
     * instance is not a DevicePresenter.
     */
    suspend fun removeDevices(groupId: Long, devId: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        val presenter = AppUtils.getInstance() as DevicePresenter
        val callback = ResultCallback(continuation)
        presenter.runAsync<Boolean> { presenter.moveDevice(groupId, devId, it) }
            .subscribe({ presenter.replyMoveDevice(callback, it) }, CallBackErrorHandel(callback))
    }

    suspend fun renameGroup(groupId: Long, name: String, type: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        val presenter = AppUtils.getInstance() as DevicePresenter
        val callback = ResultCallback(continuation)
        presenter.runAsync<Boolean> { presenter.updateRoomName(groupId, name, type, it) }
            .subscribe({ presenter.replyUpdateRoomName(callback, it) }, CallBackErrorHandel(callback))
    }

    /**
     * Same flow as renaming, but through updateRoomType and its reply.
     */
    suspend fun updateGroup(groupId: Long, name: String, type: Long) = suspendCancellableCoroutine<Unit> { continuation ->
        val presenter = AppUtils.getInstance() as DevicePresenter
        val callback = ResultCallback(continuation)
        presenter.runAsync<Boolean> { presenter.updateRoomType(groupId, name, type, it) }
            .subscribe({ presenter.replyUpdateRoomType(callback, it) }, CallBackErrorHandel(callback))
    }
}
