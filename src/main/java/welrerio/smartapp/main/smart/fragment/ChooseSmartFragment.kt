/*
 * Shows a checkable list of automations, each with an enable flag, and turns the checked ones into
 * a JSON list of scene tasks. Back and next clicks both go through ActionClickListener, which
 * reads the fragment's viewModel. Next builds a SMART_TYPE_AUTO SceneBean for each checked item,
 * converts it with createSceneTask and serialises the tasks. As with manual choice, the JSON goes
 * to resultEvent, or to conditionEvent paired with the intent's SceneCondition. In the edit
 * actions, saved tasks pre-check the matching rows and restore their enable flag.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import wifi.util.GsonHelper as GsonUtils
import app.base.ListFragment
import app.scene.adapter.ChooseSmartOperateAdapter
import smart.scene.ui.SmartConditionCallback
import smart.scene.ui.SmartResultCallback
import app.core.smart.choose.viewmodel.ChooseSmartViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import app.ui.image.OneShotObserver
import welrerio.smartapp.R
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class ChooseSmartFragment : ListFragment() {

    lateinit var viewModel: ChooseSmartViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created in onCreateView before super, so onViewCreated and ActionClickListener can both
        // use it.
        viewModel = createViewModel(ChooseSmartViewModel::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ChooseSmartOperateAdapter(viewModel)
        recyclerView.adapter = adapter

        observeLiveData(viewModel.items) {
            adapter.submitList(it)
        }

        toolbar.title = getString(R.string.title_chosse_smart)
        toolbar.setNavigationOnClickListener(ActionClickListener(0, this))
        nextButton.setOnClickListener(ActionClickListener(1, this))

        //如果指定编辑模式 完成数据填充
        requireActivity().intent.let { intent ->
            if (intent.action == "SMART_CREATE_ACTION_EDIT_ALL" ||
                intent.action == "SMART_CREATE_ACTION_EDIT_SMART_ONLY"
            ) {
                // Each row takes the first saved task whose entityId equals its smartId; matched
                // tasks must hold a Boolean under "enable", because the cast is not nullable.
                GsonUtils.getInstance().fromJsonList(
                    intent.extras!!.getString("SMART_ACTION_CREATE_ACTIVITY_TASK_LIST"),
                    SceneTask::class.java
                ).let { tasks ->
                    viewModel.items.value?.map { item ->
                        val task = tasks.firstOrNull {
                            it.entityId == item.smartId
                        }

                        if (task == null) item else item.copy(
                            isCheck = true,
                            isEnable = task.executorProperty["enable"] as Boolean
                        )
                    }
                }?.also {
                    // Runs only when items already had a value; otherwise items stay unset.
                    viewModel.items.value = it
                }
            }
        }

        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.conditionEvent.observe(viewLifecycleOwner, OneShotObserver(SmartConditionCallback(this)))
        viewModel.resultEvent.observe(viewLifecycleOwner, OneShotObserver(SmartResultCallback(this)))
    }

    // action 0 goes back, action 1 submits the checked items
    class ActionClickListener(val action: Int, val fragment: ChooseSmartFragment) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    fragment.requireActivity().onBackPressed()
                }
                1 -> {
                    val condition =
                        fragment.requireActivity().intent.extras?.get("SMART_ACTION_CREATE_ACTIVITY_ARG_CONDITION") as? SceneCondition

                    val viewModel = fragment.viewModel
                    val rawList = viewModel.items.value!!
                    // When nothing is checked, including when the list is empty, a toast is shown
                    // and nothing is submitted.
                    if (rawList.none { it.isCheck }) {
                        AppUtils.showToastResource(R.string.str_please_choose)
                        return
                    }
                    // Builds beans from the item state rather than from stored scenes. For
                    // example, X checked with enable false and Y unchecked give one task, built
                    // from a bean with id X and isEnabled false. Null tasks are dropped.
                    val result = GsonUtils.getInstance().toJsonList(viewModel.items.value!!.filter {
                        it.isCheck
                    }.mapNotNull {
                        ZGHomeSceneManager.instance.createSceneTask(SceneBean().apply {
                            type = SceneBean.SMART_TYPE_AUTO
                            isEnabled = it.isEnable
                            id = it.smartId
                        })
                    })

                    // The routing matches manual choice: with no condition the JSON is sent alone,
                    // otherwise it is paired with the condition.
                    if (condition == null) {
                        viewModel.resultEvent.value = OneShot(result)
                    } else {
                        viewModel.conditionEvent.value = OneShot(Pair(condition, result))
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }
}
