/*
 * Builds a draft scene from one trigger condition and a task list, then saves it. The init
 * coroutine numbers the tasks and picks an automatic or a manual scene from the condition type. It
 * fills a SceneBean with defaults and publishes it through the inherited sceneBean. save() reads
 * that bean with !!, so it relies on init having finished. Automatic scenes pass through a
 * confirmation dialog whose checkbox sets isEnabled; both paths then show loading, add the scene,
 * call requestLoading and finish.
 */
package welrerio.smartapp.main.smart.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import scene.SceneManager
import app.scene.edit.SceneEditViewModel
import app.data.AppUtils
import kotlinx.coroutines.launch
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SceneDataLayer
import welrerio.smartapp.main.smart.data.convertTask
import welrerio.smarthomekit.scene.sdk.bean.PreCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class SmartCreateViewModel2(
    dataLayer: SceneDataLayer,
    condition: SceneCondition,
    tasks: List<SceneTask>,
) : SceneEditViewModel(
    sceneDataLayer = dataLayer
) {
    init {
        viewModelScope.launch {
            try {
                // Changes the passed task objects so displayOrder matches their list position,
                // starting at 0.
                tasks.forEachIndexed { index, sceneTask ->
                    sceneTask.displayOrder = index
                }

                // Every condition type other than SCENE_EXECUTION counts as automatic.
                val isAutomatic =
                    condition.entityType != SceneCondition.EntityTypeList.SCENE_EXECUTION

                // Stays null when the task list is empty, which makes the name parts below null
                // too.
                val firstTask = tasks.getOrNull(0)?.run {
                    convertTask(listOf(this))[0]
                }

                val bean = SceneBean().apply {
                    sceneTasks = tasks
                    sceneConditions = listOf(condition)
                    matchType = SceneBean.MATCH_TYPE_OR
                    // Takes the first colour in the array, reads it as unsigned and writes it in
                    // hex. For example, -14575885 becomes 4280391411 and then "#ff2196f3". The
                    // output is lowercase and not zero-padded.
                    displayColor =
                        "#" + getAppContext().resources.getIntArray(R.array.scene_style_color)[0].toUInt()
                            .toString(16)
                    isEnabled = true
                }
                // Automatic scenes get the first background picture, the auto type, a
                // precondition, and a name formatted from the condition's entity names and the
                // first task's name and description.
                if (isAutomatic) {
                    bean.apply {
                        background =
                            SceneManager.pictureList?.sceneBackgroundList?.getOrNull(0)
                        type = SceneBean.SMART_TYPE_AUTO
                        preCondition = PreCondition("1111111", true)
                        name = getAppContext().getString(
                            R.string.scene_smart_default_name,
                            condition.entityName + " " + condition.entitySubName,
                            firstTask?.taskName,
                            firstTask?.taskDescription
                        )
                    }
                } else {
                    // Manual scenes get the first icon, the perform type, a pinned position and
                    // the first task's name.
                    bean.apply {
                        coverIcon = SceneManager.pictureList?.sceneIcons?.getOrNull(0)
                        type = SceneBean.SMART_TYPE_PERFORM
                        isOnTop = true
                        name = firstTask?.taskName
                    }
                }
                sceneBean.value = bean
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    /**
     * Does nothing unless the inherited canSave() returns true.
     */
    fun save() {
        if (canSave()) {
            // Branches on the inherited sceneType value, not on the isAutomatic value worked out
            // in init.
            if (sceneType.value == SceneBean.SMART_TYPE_AUTO) {
                showConfirm(
                    AppUtils.getApplicationString(R.string.str_tips),
                    AppUtils.getApplicationString(R.string.tips_scnece_create_auto_status),
                    object : BaseActivity.ConfirmCallback {
                        override fun onConfirmed(checkboxChecked: Boolean) {
                            // The checkbox result replaces the true set in init, so it decides
                            // whether the saved automation starts enabled.
                            sceneBean.value!!.apply {
                                isEnabled = checkboxChecked
                            }
                            viewModelScope.launch {
                                try {
                                    // An exception from addScene skips requestLoading and
                                    // cancelAndFinish and goes to handleError, so the screen stays
                                    // open.
                                    showLoading()
                                    sceneDataLayer.addScene(sceneBean.value!!)
                                    requestLoading()
                                    cancelAndFinish()
                                } catch (e: Exception) {
                                    handleError(e)
                                }
                            }
                        }
                    }
                )
            } else {
                // Manual scenes skip the confirmation and keep isEnabled true.
                viewModelScope.launch {
                    try {
                        showLoading()
                        sceneDataLayer.addScene(sceneBean.value!!)
                        requestLoading()
                        cancelAndFinish()
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            }
        }
    }

    /**
     * Ignores modelClass and always builds SmartCreateViewModel2, passing the arguments in the
     * constructor's order of data layer, condition and tasks.
     */
    class SmartCreateViewModel2Factory(
        val condition: SceneCondition,
        val taskList: List<SceneTask>,
        val dataLayer: SceneDataLayer
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return (SmartCreateViewModel2(
                dataLayer,
                condition,
                taskList
            ) as T)
        }
    }


}
