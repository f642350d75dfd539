/*
 * On a mesh bind failure, shows a confirm dialog with that message and lets MeshConfirmListener
 * handle the answer.
 */
package app.gateway.activation

import app.common.callback.Callback2
import welrerio.smartapp.R
import welrerio.smartapp.device.add.activity.GatewayActivationActivity

class BindErrorConsumer<I>(val activity: GatewayActivationActivity) : Callback2<Unit> {
    override fun apply(input: Unit) {
        activity.showConfirmDialog("", activity.getString(R.string.batch_bind_ble_mesh_failed), MeshConfirmListener(this))
    }
}
