/*
 * Runnable that stops the shared mesh client and clears MeshConnector.currentBlueMesh, which makes
 * a pending ConnectTask return early.
 */
package mesh

import app.data.AppUtils
import app.mesh.client.PvtMeshClient

class DisconnectTask : Runnable {

    override fun run() {
        (AppUtils.getDeviceCache() as PvtMeshClient).stopClient()
        MeshConnector.currentBlueMesh = null
    }

    companion object {
        val instance: DisconnectTask = DisconnectTask()
    }
}
