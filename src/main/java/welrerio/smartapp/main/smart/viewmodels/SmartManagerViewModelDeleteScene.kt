/*
 * Deletes the given scene with a deleting message shown, then calls requestLoading and toasts
 * success; exceptions go to errors.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.scene.edit.SceneListViewModel2
import welrerio.smartapp.R
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

/**
 * COMMAND，开始删除场景
 */
internal suspend fun SceneListViewModel2.deleteScene(sceneBean: SceneBean, errors: ErrorHandlingViewModel) {
    try {
        showLoadingMessage(AppUtils.getApplicationString(R.string.str_deleting))
        dataLayer.deleteScene(sceneBean)
        requestLoading()
        // Skipped if the delete or requestLoading throws.
        AppUtils.showToastResource(R.string.str_delete_success)
    } catch (e: Exception) {
        errors.handleError(e)
    }

}
