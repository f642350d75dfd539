/*
 * Supplies the tap-to-run scene list screen. scenes is re-derived from SceneManager.scenes through
 * switchMap, and openSceneEditor navigates to SmartEditActivity with the scene id under
 * ARG_SCENE_ID. The factory passes the repository in, because the constructor needs it.
 */
package app.scene.edit

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.base.ErrorHandlingViewModel
import scene.SceneManager
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smartapp.main.smart.activity.SmartEditActivity
import welrerio.smartapp.main.smart.viewmodels.emitPerformScenes
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneListViewModel(val repository: SceneRepository) : ErrorHandlingViewModel() {
    class SceneListViewModelFactory(private val repository: SceneRepository) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SceneListViewModel(repository) as T
        }
    }

    fun openSceneEditor(item: SceneBean) {
        navigateTo(SmartEditActivity::class.java, bundleOf("ARG_SCENE_ID" to item.id))
    }

    /**
     * Every change to SceneManager.scenes emits the tap-to-run scenes in display order; the
     * automations have their own tab.
     */
    val scenes: LiveData<List<SceneBean>> = SceneManager.scenes.switchMap { scenes ->
        liveData {
            // Each new scenes value starts a fresh liveData block and switchMap drops the previous
            // one, so observers only receive emissions for the latest list.
            emitPerformScenes(scenes)
        }
    }
}
