/*
 * Supplies one type of scene, sorted for display, together with a title for that type. scenes
 * follows SceneManager's shared list, keeps only entries whose type equals smartType, and orders
 * them with DisplayOrderComparator. Delete and sort requests run as coroutines in viewModelScope.
 */
package app.scene.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smartapp.main.smart.viewmodels.deleteScene
import welrerio.smartapp.main.smart.viewmodels.sortScenes
import androidx.lifecycle.map
import app.base.ErrorHandlingViewModel
import app.data.AppUtils.getApplicationString
import scene.SceneManager
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.data.SceneDataLayer
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneListViewModel2(val smartType: String, val dataLayer: SceneDataLayer) : ErrorHandlingViewModel() {

    val scenes = SceneManager.scenes.map {
        it.filter { bean -> bean.type == smartType }.sortedWith(DisplayOrderComparator())
    }

    val title = MutableLiveData<String>()

    class Factory(private val smartType: String, private val sceneDataLayer: SceneDataLayer) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, and this factory always builds SceneListViewModel2.
            return SceneListViewModel2(smartType, sceneDataLayer) as T
        }
    }

    fun deleteScene(sceneBean: SceneBean) {
        viewModelScope.launch { deleteScene(sceneBean, this@SceneListViewModel2) }
    }

    fun sortScenes(sceneSequence: List<SceneBean>, isFinish: Boolean) {
        viewModelScope.launch { sortScenes(sceneSequence, isFinish, this@SceneListViewModel2) }
    }

    init {
        // Works only because title is declared above this block, since initialisers run in
        // declaration order. SMART_TYPE_AUTO gets the automation title, and any other type gets
        // the tap-to-run one.
        title.value = if (smartType == SceneBean.SMART_TYPE_AUTO) getApplicationString(R.string.str_automation) else getApplicationString(R.string.tap_to_run)
    }
}
