/*
 * Holds the condition being shown and derives its entity name for binding. isNotSceneExecution
 * tells a real condition from the tap-to-run placeholder, and its !! requires sceneCondition to be
 * set first.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base.ErrorHandlingViewModel
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

class SceneConditionViewModel : ErrorHandlingViewModel() {

    val sceneCondition = MutableLiveData<SceneCondition>()

    val entityName = sceneCondition.map { it.entityName }

    fun isNotSceneExecution(): Boolean {
        return sceneCondition.value!!.entityType != SceneCondition.EntityTypeList.SCENE_EXECUTION
    }
}
