/*
 * Saves the current scene via modifyScene, then calls requestLoading and cancelAndFinish;
 * exceptions go to errors.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.base.ErrorHandlingViewModel
import app.scene.edit.SceneDetailViewModel

internal suspend fun SceneDetailViewModel.save(errors: ErrorHandlingViewModel) {
    try {
        val value = sceneBean.value!!
        // Returns quietly, with no loading shown, when canSave is false.
        if (!canSave()) {
            return
        }
        showLoading()
        sceneDataLayer.modifyScene(value)
        requestLoading()
        cancelAndFinish()
    } catch (e: Exception) {
        errors.handleError(e)
    }
}
