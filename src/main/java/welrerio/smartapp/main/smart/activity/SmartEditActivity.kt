/*
 * Edits an existing scene, identified by the long ARG_SCENE_ID extra, with save and delete
 * actions. As in the create flow, the view model is made in the createSceneEditViewModel hook and
 * kept in mViewModel for the click listeners. Deletion is asked for through a bottom-sheet
 * confirmation.
 */
package welrerio.smartapp.main.smart.activity

import android.content.DialogInterface
import android.os.Bundle
import app.ui.bottomdialog.BottomDialogFragment
import app.scene.edit.SceneEditViewModel
import app.scene.edit.SceneDetailViewModel as SmartEditViewModel
import app.data.ServiceLocator
import app.data.AppUtils as ViewUtils
import welrerio.smartapp.R
import app.databinding.delectSceneBtn
import app.databinding.saveBtn

class SmartEditActivity : BaseSmartEditActivity() {

    lateinit var mViewModel: SmartEditViewModel

    override fun createSceneEditViewModel(): SceneEditViewModel {
        val bundle = intent.extras!!
        // getLong returns 0 when the key is missing, and that value is passed to the factory
        // unchanged.
        val sceneId = bundle.getLong("ARG_SCENE_ID")
        mViewModel = createViewModel(
            SmartEditViewModel::class.java,
            SmartEditViewModel.SceneDetailViewModelFactory(sceneId, ServiceLocator.getSceneDataLayer()),
            true
        )
        return mViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delete button is shown here, while the create screen hides it.
        ViewUtils.setVisible(mBinding.delectSceneBtn, true)
        mBinding.delectSceneBtn.setOnClickListener {
            val dialog = BottomDialogFragment()
            dialog.setTitle(R.string.title_delect_home)
            dialog.setMessage(R.string.tips_delect_scence)
            dialog.positiveTextRes = R.string.str_delete
            // deleteScene is called only from this positive-button listener.
            dialog.positiveListener = DialogInterface.OnClickListener { _, _ ->
                mViewModel.deleteScene()
            }
            dialog.show(supportFragmentManager, null)
        }


        mBinding.saveBtn.setOnClickListener {
            mViewModel.save()
        }
    }
}
