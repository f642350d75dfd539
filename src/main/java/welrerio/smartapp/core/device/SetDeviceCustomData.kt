package welrerio.smartapp.core.device

import app.device.DeviceManager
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
        // The stored custom attributes are replaced by map, while the in-memory ones are merged
        // with it.
        wifiDeviceDao.update(dbDevice.copy(customData = map.toMutableMap()))
        device.customAttr.putAll(map)
        setLocalDevices(localDevices)
        // A null from tryResume means the continuation was already resumed or cancelled.
        if (cont.tryResume(Unit) == null) {
            cont.resumeWithException(
                APPCoreException(
                    -6,
                    AppUtils.getApplicationString(R.string.operate_failed)
                )
            )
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
