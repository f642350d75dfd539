/*
 * Sets the scene's condition match type from a popup menu choice, then re-posts the scene bean so
 * its observers see the change.
 */
package scene.edit

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class ConditionMatchMenuListener(val activity: BaseSmartEditActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Any item other than the OR entry selects AND.
        activity.mBaseViewModel.sceneBean.value!!.matchType = when (item.itemId) {
            R.id.condition_type_or -> SceneBean.MATCH_TYPE_OR
            else -> SceneBean.MATCH_TYPE_AND
        }
        activity.mBaseViewModel.sceneBean.run {
            // Changing a field does not notify LiveData observers, so the same object is posted
            // again to trigger them.
            postValue(value)
        }

        return true
    }

}
