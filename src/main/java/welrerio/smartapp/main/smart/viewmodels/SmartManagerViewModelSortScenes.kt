/*
 * Saves a new scene order by sending the scenes' ids, in list order, to sortSceneList with
 * smartType, then finishes or shows a saved toast.
 */
package welrerio.smartapp.main.smart.viewmodels

import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.scene.edit.SceneListViewModel2
import welrerio.smartapp.R
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

/**
 * 管理场景列表
 *
 * @param isFinish 是否需要结束
 */
internal suspend fun SceneListViewModel2.sortScenes(sceneSequence: List<SceneBean>, isFinish: Boolean, errors: ErrorHandlingViewModel) {
    try {
        // An empty list sends nothing but still finishes or toasts below.
        if (sceneSequence.isNotEmpty()) {
            showLoading()
            val idSequence = sceneSequence.map { sceneBean -> sceneBean.id }
            dataLayer.sortSceneList(idSequence, smartType)
            requestLoading()
        }
        // True closes via cancelAndFinish; false stays open and toasts.
        if (isFinish) {
            cancelAndFinish()
        } else {
            AppUtils.showToastResource(R.string.TIMER_Edit_save_successful)
        }
    } catch (e: Exception) {
        errors.handleError(e)
    }
}
