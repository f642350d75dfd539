/*
 * Contract for a scene store: scenes are read as LiveData, written one at a time or in batches,
 * and deleted by scene or by a list of ids. It also holds an optional picture list and has an
 * onDestroy hook for teardown.
 */
package app.command

import androidx.lifecycle.LiveData
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList

interface SceneRepository2 {
    fun deleteScenes(ids: List<Long>)

    fun getPictureList(): ScenePictureList?

    fun getScenes(): LiveData<List<SceneBean>>

    fun onDestroy()

    fun removeScene(scene: SceneBean)

    fun saveScene(scene: SceneBean)

    fun setPictureList(pictureList: ScenePictureList?)

    fun updateScene(scene: SceneBean)

    fun updateScenes(scenes: List<SceneBean>)

}
