/*
 * Keeps the app's scene list in one LiveData and the scene picture list in a plain field. Every
 * change to the scenes builds or mutates a list and then assigns it to scenes.value, which is what
 * tells observers. scenes, apiScenes and getScenes all expose that same LiveData. onDestroy resets
 * both stores.
 */
package scene

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.command.SceneRepository2
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList

object SceneManager : SceneRepository2 {
    @get:JvmName("scenesData") val scenes = MutableLiveData<List<SceneBean>>()
    @get:JvmName("pictureListValue") @set:JvmName("pictureListValue") var pictureList: ScenePictureList? = null

    /** The scene list under the name the automation screen reads it by. */
    val apiScenes: LiveData<List<SceneBean>>
        get() = scenes

    override fun updateScene(sceneBean: SceneBean) {
        // If no list has been published yet, the update is dropped rather than starting a new
        // list.
        val cur = scenes.value ?: return
        val new = ArrayList(cur)
        val idx = new.indexOfFirst { it.id == sceneBean.id }
        // An id that is not in the list leaves the LiveData untouched and sends no emission.
        if (idx >= 0){
            new[new.indexOf(new[idx])] = sceneBean
            scenes.value = new
        }
    }

    override fun updateScenes(sceneBeans: List<SceneBean>) {
        // The result is ordered by displayOrder ascending; sortedWith is stable, so scenes with
        // equal orders keep their incoming order.
        scenes.setValue(sceneBeans.sortedWith(SceneComparator()))
    }

    override fun onDestroy() {
        val list = scenes.value
        // The list is only replaced when it holds scenes, so observers of a null or already-empty
        // list get no extra emission.
        if (list?.isNotEmpty() == true) {
            scenes.value = emptyList()
        }
        pictureList = null
    }

    // Appends the scene to the current list
    override fun removeScene(value: SceneBean) {
        // When no list exists yet, the scene becomes a one-element list.
        scenes.value = if (scenes.value == null) listOf(value) else scenes.value!! + value
    }

    // Sets each scene's display order to its position in ids, then re-emits the list
    override fun deleteScenes(ids: List<Long>) {
        ids.forEachIndexed { index, id ->
            scenes.value?.firstOrNull { it.id == id }?.displayOrder = index
        }
        // The display orders were changed in place, and LiveData only notifies on assignment, so
        // the same list is set again. It is not re-sorted.
        scenes.value = scenes.value
    }

    override fun setPictureList(scenePictureList: ScenePictureList?) {
        pictureList = scenePictureList
    }

    // Drops the scene with the same id and publishes the resulting list
    override fun saveScene(sceneBean: SceneBean) {
        val cur = scenes.value ?: return
        val new = ArrayList(cur)
        val idx = new.indexOfFirst { it.id == sceneBean.id }
        if (idx >= 0) {
            new.removeAt(idx)
        }
        scenes.value = new
    }

    override fun getScenes(): LiveData<List<SceneBean>> {
        return scenes
    }

    override fun getPictureList(): ScenePictureList? {
        return pictureList
    }

    /**
     * Orders scenes by displayOrder using compareValues.
     */
    class SceneComparator : Comparator<SceneBean> {
        override fun compare(o1: SceneBean, o2: SceneBean): Int {
            return compareValues(o1.displayOrder, o2.displayOrder)
        }
    }

}
