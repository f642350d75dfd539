/*
 * Deletes the current scene, then calls requestLoading and cancelAndFinish; failures go to errors.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.base.ErrorHandlingViewModel
import app.scene.edit.SceneDetailViewModel

internal suspend fun SceneDetailViewModel.deleteScene(errors: ErrorHandlingViewModel) {
    try {
        showLoading()
        // A null scene throws here, before any delete, and is caught below.
        val value = sceneBean.value!!
        sceneDataLayer.deleteScene(value)
        requestLoading()
        cancelAndFinish()
    } catch (e: Exception) {
        errors.handleError(e)
    }
}
