/*
 * Builds the chooser rows for tap-to-run scenes from the list SceneManager already holds. The init
 * block keeps only scenes of type SMART_TYPE_PERFORM and posts one row per scene. The items and
 * resultEvent getters return these same LiveData objects under the names the chooser screens bind
 * to.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import app.base.ErrorHandlingViewModel
import scene.SceneManager
import app.ui.image.OneShot
import welrerio.smartapp.main.smart.data.ChooseExecuteSceneItem
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

class PerformSceneListViewModel : ErrorHandlingViewModel() {
    val sceneItems = MutableLiveData<List<ChooseExecuteSceneItem>>()
    val toastEvent = MutableLiveData<OneShot<String>>()
    val conditionEvent = MutableLiveData<OneShot<Pair<SceneCondition, String>>>()

    /** The chooser screens name the scene rows items and the chosen task list resultEvent. */
    val items get() = sceneItems
    val resultEvent get() = toastEvent
    init {
        // If SceneManager.scenes has no value yet, the safe calls post null rather than an empty
        // list.
        sceneItems.postValue(SceneManager.scenes.value?.filter { it.type == SceneBean.SMART_TYPE_PERFORM }?.map {
            //其余状态使用默认值
            ChooseExecuteSceneItem(it.id, it.name, type = it.type)
        })
    }
}
