package app.core.home

import app.command.SceneObserver
import app.home.model2.DeviceInfo

/**
 * The home's link to its Bluetooth mesh (MeshConnector): joins the mesh whose settings are given,
 * tells whether one is joined, and asks the mesh lights for their state.
 */
interface MeshConnectionApi : SceneObserver {
    fun connect(blueMeshBean: DeviceInfo)

    fun isConnected(): Boolean

    fun requestSubDeviceStates()
}
