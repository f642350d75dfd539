/*
 * Offers a choice between manual and automatic smart actions in a list fragment with its next
 * button hidden. When the hosting activity was started with the edit-all action, the task list
 * JSON from its extras is parsed and the tasks of perform type and of auto type are counted, and
 * both counts go to the adapter. A click at position 0 opens ChooseManualFragment and any other
 * position opens ChooseSmartFragment, each replacing this fragment in fl_content.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.View
import welrerio.smartapp.R
import app.base.BaseActivity
import app.base.ListFragment
import app.data.AppUtils
import welrerio.smartapp.main.smart.adapter.SmartActionChooseAdapter
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneTask
import wifi.util.GsonHelper

class SmartActionChooseFragment: ListFragment(){

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val nextButton = nextButton
        AppUtils.setVisible(nextButton, false)
        // Both counts stay zero outside edit-all mode or when the task list JSON is missing or
        // empty.
        var performCount = 0
        var autoCount = 0
        val intent = requireActivity().intent
        val action: String? = intent.action
        if ("SMART_CREATE_ACTION_EDIT_ALL" == action) {
            val bundle = requireActivity().intent.extras
            // 如果是编辑任务列表模式，那么需要获取一下列表，然后计算performCount和autoCount
            val taskListJson = bundle?.getString(
                "SMART_ACTION_CREATE_ACTIVITY_TASK_LIST"
            )
            if (!taskListJson.isNullOrEmpty()) {
                val taskList = GsonHelper.getInstance().fromJsonList(
                    taskListJson, SceneTask::class.java
                )
                // Tasks typed perform, perform and auto give performCount 2 and autoCount 1; tasks
                // of any other type count toward neither.
                performCount = taskList.count {
                    it.actionType == SceneBean.SMART_TYPE_PERFORM }
                autoCount = taskList.count {
                    it.actionType == SceneBean.SMART_TYPE_AUTO }
            }
        }
        val adapter = SmartActionChooseAdapter(
            autoCount, performCount, itemClickListener = {
                if (it == 0) {
                    getChooseNavigator().replaceFragment(R.id.fl_content, this, ChooseManualFragment())
                } else {
                    getChooseNavigator().replaceFragment(R.id.fl_content, this, ChooseSmartFragment())
                }
            }
        )
        recyclerView.adapter = adapter
        toolbar.title = getString(R.string.title_smart_action_choose)
        // Going back is left to the activity's own back handling.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun SmartActionChooseFragment.getChooseNavigator(): BaseActivity {
        return this.parentActivity
    }
}
