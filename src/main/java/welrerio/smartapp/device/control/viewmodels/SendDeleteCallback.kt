/*
 * When the user confirms, sends the frame-index request for the item's index on the view model's
 * scope and then reloads the scene list; any exception goes to the view model's error handler.
 */
package welrerio.smartapp.device.control.viewmodels

import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.command.CommandSender
import app.control.model.SceneItem
import kotlinx.coroutines.launch

/**
 * 删除确认回调
 */
class SendDeleteCallback(private val viewModel: SymphonySceneModeViewModel, private val item: SceneItem) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if(confirmed) {
            viewModel.viewModelScope.launch {
                try {
                    CommandSender.requestFrameIndex(viewModel.deviceId, item.index, viewModel.target)
                    // The list is reloaded only if the request returns without throwing, so a
                    // failed request leaves the shown list as it was.
                    viewModel.getSceneItemsList()
                } catch (e: Exception) {
                    viewModel.handleError(e)
                }
            }
        }
    }
}
