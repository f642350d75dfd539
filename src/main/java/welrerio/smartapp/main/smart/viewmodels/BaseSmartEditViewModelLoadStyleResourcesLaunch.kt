/*
 * Fetches the picture list from the scene data layer, caches it in SceneManager.pictureList and
 * passes it to the view model. Any failure goes to handler.handleError.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.base.ErrorHandlingViewModel
import scene.SceneManager
import app.scene.edit.SceneEditViewModel

internal class BaseSmartEditViewModelLoadStyleResourcesLaunch(
    private val viewModel: SceneEditViewModel,
    private val handler: ErrorHandlingViewModel,
) {
    suspend operator fun invoke() {
        try {
            SceneManager.pictureList = viewModel.sceneDataLayer.loadPictures()
            viewModel.loadPictures(SceneManager.pictureList!!)
        } catch (e: Exception) {
            handler.handleError(e)
        }
    }
}
