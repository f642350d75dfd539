/*
 * Builds a new scene from a condition and a task list passed in the intent extras, and lets the
 * user rename it and save it. mViewModel is assigned only inside the createSceneEditViewModel
 * override. The rename, save and back handlers all read it, so they depend on that override having
 * already run. Leaving by back or by finish goes to MainActivity.
 */
package welrerio.smartapp.main.smart.activity

import android.os.Bundle
import app.scene.edit.SceneEditViewModel
import app.data.ServiceLocator
import app.data.AppUtils as ViewUtils
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.main.MainActivity
import welrerio.smartapp.main.smart.viewmodels.SmartCreateViewModel2
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask
import app.databinding.delectSceneBtn
import app.databinding.saveBtn
import app.databinding.sceneNameLayout
import app.databinding.tvSceneName

class SmartCreateActivity : BaseSmartEditActivity() {

    lateinit var mViewModel: SmartCreateViewModel2

    override fun createSceneEditViewModel(): SceneEditViewModel {

        // The !! throws if the activity was started without extras, and the cast below throws if
        // ARG_SCENCE_CONDITION is missing or is not a SceneCondition.
        val bundle = intent.extras!!

        val condition = bundle.getSerializable("ARG_SCENCE_CONDITION") as SceneCondition
        // Tasks arrive as a JSON array string
        val tasks = bundle.getString("ARG_SCENE_TASKS").let { json ->
            GsonHelper.getInstance().fromJsonList(json, SceneTask::class.java)
        }
        // The parsed task list is cast to MutableList before it is handed to the factory, so the
        // cast fails if the parsed list cannot be cast to that type.
        mViewModel = createViewModel(
            SmartCreateViewModel2::class.java,
            SmartCreateViewModel2.SmartCreateViewModel2Factory(
                condition,
                tasks as MutableList<SceneTask>,
                ServiceLocator.getSceneDataLayer()
            ),
            true
        )
        return mViewModel
    }

    override fun onBackPressed() {
        // Back never closes the screen directly: confirming saves through the view model, and
        // declining opens MainActivity without saving.
        showConfirmDialog(
            getString(R.string.str_tips),
            getString(R.string.str_samrt_edit_save_change_tips)
        ) { isPositive ->
            if (isPositive) {
                mViewModel.save()
            } else {
                openActivity(MainActivity::class.java)
            }
        }
    }

    /**
     * This opens MainActivity instead of calling super.finish(), so any call to finish() leads to
     * the main screen.
     */
    override fun finish() {
        openActivity(MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.setVisible(mBinding.delectSceneBtn, false)

        mBinding.sceneNameLayout.setOnClickListener {
            // The dialog is filled in with the name currently shown, and the confirmed text is
            // passed to rename.
            showInputDialog(
                getString(R.string.txt_name),
                "",
                mBinding.tvSceneName.text.toString()
            ) { newName ->
                mViewModel.rename(newName)
            }
        }

        mBinding.saveBtn.setOnClickListener {
            mViewModel.save()
        }

        mBinding.toolbar.title = getString(R.string.title_scene_title)
    }
}
