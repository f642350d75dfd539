/*
 * Acts on the answer to a confirmation prompt. On yes, and only while a scene is selected, it
 * fires refreshSignal and saves that scene's bitmap into sceneData's index slot. On no it does
 * nothing.
 */
package app.control.viewmodel

import app.base.BaseActivity
import app.control.model.SceneItem
import welrerio.smartapp.device.control.viewmodels.SymphonySceneModeViewModel

class SceneModeSaveCallback(
    private val viewModel: SymphonySceneModeViewModel,
    private val sceneData: SceneItem
) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        if (confirmed) {
            val selected = viewModel.selectedScene.value
            if (selected != null) {
                viewModel.refreshSignal.value = Unit
                // The md5 string is sent as UTF-8 bytes, and a null bitmap makes the !! throw.
                viewModel.saveBitmap(
                    sceneData.index,
                    selected.md5.toByteArray(Charsets.UTF_8),
                    selected.bitmap!!
                )
            }
        }
    }
}
