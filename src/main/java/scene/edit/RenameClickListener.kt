/*
 * Lets the user rename the scene. A click opens a text input dialog prefilled with the name
 * currently shown in the scene-name view, and the entered text is handed to the view model's
 * rename.
 */
package scene.edit

import android.view.View
import app.databinding.tvSceneName
import app.base.BaseActivity
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.activity.BaseSmartEditActivity

class RenameClickListener(val activity: BaseSmartEditActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showInputDialog(
            activity.getString(R.string.str_edit),
            "",
            activity.mBinding.tvSceneName.text.toString(),
            object : BaseActivity.TextInputCallback {
                override fun onTextEntered(text: String) {
                    activity.mBaseViewModel.rename(text)
                }
            }
        )
    }
}
