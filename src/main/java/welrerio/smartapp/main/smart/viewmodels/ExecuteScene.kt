/*
 * Runs in the view model's scope. A scene whose tasks are null or empty opens the editor,
 * otherwise the scene goes to repository.addScene, and any exception goes to handleError.
 */
package welrerio.smartapp.main.smart.viewmodels

import androidx.lifecycle.viewModelScope
import app.scene.edit.SceneViewModel
import kotlinx.coroutines.launch
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

internal fun SceneViewModel.executeScene(
    sceneBean: SceneBean
) = viewModelScope.launch {
    try {
        when {
            sceneBean.sceneTasks.isNullOrEmpty() -> openSceneEditor(sceneBean)
            else -> repository.addScene(sceneBean)


        }
    } catch (e: Exception) {
        handleError(e)
    }
}
