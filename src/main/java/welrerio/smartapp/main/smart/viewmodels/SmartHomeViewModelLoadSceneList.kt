/*
 * Loads the current home's scene list with the loading flag set; failures go first to the view
 * model's handleError.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.base.ErrorHandlingViewModel
import app.scene.edit.HomeSceneViewModel

internal suspend fun HomeSceneViewModel.loadSceneList(errors: ErrorHandlingViewModel) {
    try {
        try {
            loading.value = true
            repository.loadSceneList(homeRepository.getCurrentHomeId())
        } catch (e: Exception) {
            handleError(e)
        } finally {
            loading.value = false
        }
    } catch (e: Exception) {
        // Reached when handleError or the finally's loading reset throws.
        errors.handleError(e)
    }
}
