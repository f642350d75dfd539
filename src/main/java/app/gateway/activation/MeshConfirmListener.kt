/*
 * Handles the mesh-failure dialog: confirming reloads the mesh through the activity's view model,
 * declining opens device selection.
 */
package app.gateway.activation

import app.base.BaseActivity
import welrerio.smartapp.device.add.activity.ChooseDeviceActivity

class MeshConfirmListener(val consumer: BindErrorConsumer<*>) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            consumer.activity.viewModel.loadMesh()
        } else {
            consumer.activity.openActivity(ChooseDeviceActivity::class.java)
        }
    }
}
