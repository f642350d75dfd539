package app.control.listeners

import app.persistence.dao.SceneItem
import androidx.lifecycle.Observer
import welrerio.smartapp.device.control.BitmapSelectActivity

class SceneListObserver(@JvmField val activity: BitmapSelectActivity) : Observer<List<SceneItem>> {
    override fun onChanged(items: List<SceneItem>) {
        val currentItems = BitmapSelectActivity.getAdapter(activity).items
        // The list is rebuilt from scratch on every emission, so entries never pile up.
        currentItems.clear()

        // Built-in scenes are sorted together with the loaded ones; the add entry always goes last
        currentItems.add(SceneItem(name = "", uniId = "012abcdef1", imageData = "", sceneData = ""))
        currentItems.add(SceneItem(name = "", uniId = "012abcdef2", imageData = "", sceneData = ""))
        currentItems.add(SceneItem(name = "", uniId = "012abcdef3", imageData = "", sceneData = ""))
        currentItems.add(SceneItem(name = "", uniId = "012abcdef4", imageData = "", sceneData = ""))
        currentItems.addAll(items)

        if (currentItems.size > 1) {
            currentItems.sortWith(SceneTimeComparator.instance)
        }

        // Added after sorting so the add entry stays in the last position.
        currentItems.add(SceneItem(name = "", uniId = "NEW_SYMPHONY_SCENES_ID_ADD", imageData = "", sceneData = ""))

        BitmapSelectActivity.getAdapter(activity).notifyDataSetChanged()
    }
}
