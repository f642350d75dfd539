package welrerio.smartapp.core.device

import app.device.DeviceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.resumeWithException
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.BaseDevice
import welrerio.smartapp.core.exception.APPCoreException
import app.data.AppUtils

@OptIn(InternalCoroutinesApi::class)
suspend fun DeviceManager.setDeviceCustomData(
    device: BaseDevice,
    cont: CancellableContinuation<Unit>,
    devId: Long,
    isLocalDevice: Boolean,
    map: Map<String, Any>
) {
    val dbDevice = wifiDeviceDao.getDevice(device.mac)
    if (dbDevice != null) {
        // The stored custom attributes and the in-memory ones are both merged
        // with map.
        wifiDeviceDao.update(dbDevice.copy(customData = dbDevice.customData.toMutableMap().apply { putAll(map) }))
        device.customAttr.putAll(map)
        // This runs on the background scope; the list's LiveData is set on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect { setLocalDevices(localDevices) }
        // A null from tryResume means the continuation was already resumed or cancelled.
        val token = cont.tryResume(Unit)
        if (token != null) {
            cont.completeResume(token)
        }
    } else {
        cont.resumeWithException(
            APPCoreException(
                -6,
                AppUtils.getApplicationString(R.string.operate_failed)
            )
        )
    }
}
