/*
 * Handles a pick from a bottom list dialog for one scene by routing it to the scene fragment's
 * view model.
 */
package smart.scene.ui

import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.main.smart.fragment.SmartSceneFragment
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SceneActionDialogListener(val fragment: SmartSceneFragment, val bean: SceneBean):BottomListDialog.ItemClickListener{
    override fun onItemClick(bottomDialogItem: BottomDialogItem) {
        // Tag value 0 opens the editor and 1 toggles the enabled state; any other value does
        // nothing.
        when(bottomDialogItem.tag.what){
            0->{
                fragment.viewModel.openSceneEditor(bean)
            }
            1->{
                // Passes the inverse of the current flag, so an enabled scene is asked to become
                // disabled.
                fragment.viewModel
                    .enableSmartScene(bean, !bean.isEnabled)
            }
        }

    }
}
