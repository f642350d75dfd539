/*
 * Shows a checkable list of manual scenes and turns the checked ones into a JSON list of scene
 * tasks. Clicking next looks up the checked rows' ids in SceneManager.scenes, converts each match
 * with createSceneTask and serialises the result. The JSON goes to resultEvent, or to
 * conditionEvent paired with the SceneCondition when the activity intent carries one, and the
 * callbacks observing those events handle it. In the two edit actions, rows whose ids appear among
 * the saved perform tasks start out checked.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.View
import wifi.util.GsonHelper as GsonUtils
import app.base.ListFragment
import scene.SceneManager
import app.scene.adapter.ChooseSceneActionAdapter
import smart.scene.ui.ManualConditionCallback
import smart.scene.ui.ManualResultCallback
import app.core.smart.choose.viewmodel.ChooseManualViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import app.ui.image.OneShotObserver
import welrerio.smartapp.R
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class ChooseManualFragment : ListFragment() {

    /**
     * Set in onCreate, so it exists before onViewCreated builds the adapter from it.
     */
    lateinit var viewModel: ChooseManualViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = createViewModel(ChooseManualViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ChooseSceneActionAdapter(viewModel)
        recyclerView.adapter = adapter

        observeLiveData(viewModel.items) {
            adapter.submitList(it)
        }

        toolbar.title = getString(R.string.title_chosse_manual)
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        nextButton.setOnClickListener {

            // Read at click time; a missing extra, or one of another type, yields null through the
            // safe cast.
            val condition = requireActivity().intent.extras?.get("SMART_ACTION_CREATE_ACTIVITY_ARG_CONDITION") as? SceneCondition

            // Keeps only checked rows, so rows A checked, B unchecked and C checked give [A, C].
            val selectedList = adapter.currentList.mapNotNull {
                if (it.isCheck) it else null
            }
            if (selectedList.isEmpty()) {
                AppUtils.showToastResource(R.string.str_please_choose)
                return@setOnClickListener
            }
            val sceneIds = selectedList.map {
                it.smartId
            }
            // Ids with no matching scene are dropped, as are scenes for which createSceneTask
            // returns null; if scenes has no value, the JSON is of an empty list.
            val tasks = SceneManager.scenes.value?.filter {
                sceneIds.contains(it.id)
            }?.mapNotNull {
                ZGHomeSceneManager.instance.createSceneTask(it)
            } ?: emptyList()
            val result = GsonUtils.getInstance().toJsonList(tasks)

            if (condition == null) {
                viewModel.resultEvent.value = OneShot(result)
            } else {
                viewModel.conditionEvent.value = OneShot(Pair(condition, result))
            }
        }

        //如果指定编辑模式 完成数据填充
        requireActivity().intent.let { intent ->
            if (intent.action == "SMART_CREATE_ACTION_EDIT_SCENE_ONLY" ||
                intent.action == "SMART_CREATE_ACTION_EDIT_ALL"
            ) {
                // Only saved tasks of type SMART_TYPE_PERFORM count, and their entityId is matched
                // against each row's smartId; the edit actions need extras, since it is asserted
                // non-null.
                val sceneIds = (GsonUtils.getInstance().fromJsonList(
                    intent.extras!!.getString("SMART_ACTION_CREATE_ACTIVITY_TASK_LIST"),
                    SceneTask::class.java
                ).filter {
                    it.actionType == SceneBean.SMART_TYPE_PERFORM
                }.map {
                    it.entityId
                })

                // items must already hold a value here; matching rows are replaced by checked
                // copies, and the adapter receives them through the observer set up above.
                viewModel.items.value = viewModel.items.value!!.map {
                    if (sceneIds.contains(it.smartId)) it.copy(isCheck = true) else it
                }
            }
        }

        viewModel.conditionEvent.observe(viewLifecycleOwner, OneShotObserver(ManualConditionCallback(this)))
        viewModel.resultEvent.observe(viewLifecycleOwner, OneShotObserver(ManualResultCallback(this)))
    }
}
