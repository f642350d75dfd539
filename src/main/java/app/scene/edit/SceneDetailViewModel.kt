/*
 * Loads an existing scene for editing from SceneManager's cached list. Save and delete are passed
 * to shared functions launched in viewModelScope, so they run as coroutines tied to this view
 * model's lifetime.
 */
package app.scene.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smartapp.main.smart.viewmodels.deleteScene
import welrerio.smartapp.main.smart.viewmodels.save
import scene.SceneManager
import app.data.AppUtils
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SceneDataLayer
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

class SceneDetailViewModel(
    sceneId: Long, dataLayer: SceneDataLayer
) : SceneEditViewModel(dataLayer) {
    class SceneDetailViewModelFactory(
        private val sceneId: Long, private val dataLayer: SceneDataLayer
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SceneDetailViewModel(sceneId, dataLayer) as T
        }
    }

    fun save() {
        viewModelScope.launch { save(this@SceneDetailViewModel) }
    }

    fun deleteScene() {
        viewModelScope.launch { deleteScene(this@SceneDetailViewModel) }
    }

    init {
        // If the cache is empty or no scene has this id, sceneBean is never posted. Otherwise the
        // cached scene is wrapped in a new SceneBean, and the result is wrapped again before
        // posting.
        SceneManager.scenes.value?.firstOrNull { it.id == sceneId }?.let { SceneBean(it) }?.apply {
            // 执行场景
            if (SceneBean.SMART_TYPE_PERFORM == type) {
                val condition = SceneCondition()
                condition.entityType = SceneCondition.EntityTypeList.SCENE_EXECUTION
                condition.entityName = AppUtils.getApplicationString(R.string.tap_to_run)
                sceneConditions = listOf(condition)
            }
            sceneBean.postValue(SceneBean(this))
        }
    }
}
