/*
 * Refreshes the scene adapter whenever the observed scene list changes. It refills the adapter's
 * list with four fixed entries plus the loaded scenes, orders them by creation time, appends the
 * add entry, then tells the adapter to redraw.
 */
package app.control.listeners

import app.persistence.dao.SceneItem
import androidx.lifecycle.Observer
import welrerio.smartapp.device.control.BitmapSelectActivity

class SceneListObserver(@JvmField val activity: BitmapSelectActivity) : Observer<List<SceneItem>> {
    override fun onChanged(items: List<SceneItem>) {
        val currentItems = BitmapSelectActivity.getAdapter(activity).items
        // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
        // list object.
        currentItems.clear()

        // Built-in scenes are sorted together with the loaded ones; the add entry always goes last
        currentItems.add(SceneItem(sceneName = "", userUniId = "012abcdef1", fileMd5 = "", fileFormat = ""))
        currentItems.add(SceneItem(sceneName = "", userUniId = "012abcdef2", fileMd5 = "", fileFormat = ""))
        currentItems.add(SceneItem(sceneName = "", userUniId = "012abcdef3", fileMd5 = "", fileFormat = ""))
        currentItems.add(SceneItem(sceneName = "", userUniId = "012abcdef4", fileMd5 = "", fileFormat = ""))
        currentItems.addAll(items)

        if (currentItems.size > 1) {
            currentItems.sortWith(SceneTimeComparator.instance)
        }

        currentItems.add(SceneItem(sceneName = "", userUniId = "NEW_SYMPHONY_SCENES_ID_ADD", fileMd5 = "", fileFormat = ""))

        // Needed because the list was changed directly rather than through the adapter.
        BitmapSelectActivity.getAdapter(activity).notifyDataSetChanged()
    }
}
