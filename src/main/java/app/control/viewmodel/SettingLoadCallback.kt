/*
 * Turns a confirmation answer into loading the settings on yes, or cancelling and finishing on no.
 */
package app.control.viewmodel

import app.base.BaseActivity
import welrerio.smartapp.device.control.viewmodels.SymphonySettingForA3ViewModel

class SettingLoadCallback(
    private val viewModel: SymphonySettingForA3ViewModel
) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            viewModel.getSymphonySetting()
        } else {
            viewModel.cancelAndFinish()
        }
    }
}
