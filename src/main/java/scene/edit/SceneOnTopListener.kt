/*
 * Writes the on-top switch state straight into the current scene bean; because nothing posts the
 * value, LiveData observers are not notified.
 */
package scene.edit

import android.widget.CompoundButton
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity

class SceneOnTopListener(val activity: BaseSmartEditActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.mBaseViewModel.sceneBean.value!!.onTop = isChecked
    }
}
