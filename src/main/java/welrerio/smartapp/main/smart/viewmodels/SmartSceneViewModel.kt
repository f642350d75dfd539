package welrerio.smartapp.main.smart.viewmodels

import androidx.arch.core.util.Function
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.base.ErrorHandlingViewModel
import scene.SceneManager
import welrerio.smartapp.core.scence.SceneRepository
import welrerio.smartapp.main.smart.activity.SmartEditActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SmartSceneViewModel(
    private val sceneRepository: SceneRepository
) : ErrorHandlingViewModel() {
    // Automatic scenes only, sorted by their display order
    private val scenes = Transformations.map(SceneManager.apiScenes, AutoSceneFilter())

    private class AutoSceneFilter : Function<List<SceneBean>, List<SceneBean>> {
        override fun apply(sceneBeans: List<SceneBean>): List<SceneBean> {
            // Sorting is stable, so scenes with equal display order keep the order they had in the
            // source list.
            return sceneBeans.filter { it.type == SceneBean.SMART_TYPE_AUTO }.sortedWith(DisplayOrderComparator())
        }

        private class DisplayOrderComparator internal constructor() :
            Comparator<SceneBean> {
            override fun compare(o1: SceneBean, o2: SceneBean): Int {
                // compareValues orders a null display order before any non-null one.
                return compareValues(o1.displayOrder, o2.displayOrder)
            }
        }
    }

    fun getScenes(): LiveData<List<SceneBean>> {
        return scenes
    }

    fun openSceneEditor(item: SceneBean) {
        navigateTo(
            SmartEditActivity::class.java,
            bundleOf(Pair("ARG_SCENE_ID", item.id))
        )
    }

    fun switchSmartScene(sceneBean: SceneBean, isEnable: Boolean) {
        viewModelScope.launch {
            val bean = sceneBean
            // Each call is a tap on the switch. The bound scene can still hold its state from
            // before an earlier tap whose answer is on its way, so the call does not skip a state
            // equal to it. A refusal is reported, not thrown.
            try {
                sceneRepository.switchScene(bean, isEnable)
            } catch (e: Exception) {
                handleError(e)
            }
        }
    }

    fun enableSmartScene(sceneBean: SceneBean, isEnable: Boolean) {
        switchSmartScene(sceneBean, isEnable)
    }

    class ViewModelFactory(
        private val repository: SceneRepository
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * The cast is unchecked because this factory always builds a SmartSceneViewModel, whatever
         * class is requested.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SmartSceneViewModel(repository) as T
        }
    }
}
