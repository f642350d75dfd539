/*
 * Runs the scene editing screen. Subclasses supply the view model. onCreate binds the layout and
 * wires the condition list, the task list, the rows and the listeners to that view model.
 * onActivityResult folds results from child screens back into the view model's scene. Many results
 * edit the bean held in vm.sceneBean in place and then assign the same bean back, so its observers
 * see the change. createSceneEditViewModel runs inside onCreate before anything reads
 * mBaseViewModel, so both fields are ready once onCreate has set them.
 */
package welrerio.smartapp.main.smart.activity

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import wifi.util.GsonHelper
import app.base.BaseActivity2
import app.databinding.SettingsBinding
import app.scene.adapter.ConditionListAdapter
import app.scene.adapter.ItemMoveCallback
import app.scene.adapter.TaskListAdapter
import scene.edit.ActionCreateCallback
import scene.edit.ConditionListListener
import scene.edit.DelayTaskCallback
import scene.edit.EditActionCallback
import scene.edit.RenameClickListener
import scene.edit.SceneOnTopListener
import scene.edit.SceneTaskListListener
import app.scene.edit.SceneEditViewModel
import app.data.AppUtils
import app.ui.image.OneShotObserver
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.viewmodels.BaseSmartEditViewModelUpdateSmartSceneTasksPredicate as UpdateSmartSceneTasks
import unnamed.SmartEditClickListener
import welrerio.smarthomekit.scene.sdk.bean.PreCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask
import app.databinding.addCondition
import app.databinding.conditionList
import app.databinding.showHome
import app.databinding.taskList

abstract class BaseSmartEditActivity : BaseActivity2() {
    /**
     * Assigned in onCreate. Because it is lateinit, reading it before then throws.
     */
    lateinit var mBinding: SettingsBinding
    /**
     * Filled from createSceneEditViewModel in onCreate. Every listener and callback below reaches
     * the scene through this field.
     */
    lateinit var mBaseViewModel: SceneEditViewModel
    /**
     * Branches are tested top to bottom, so the specific request and result pairs must stay above
     * the bare resultCode checks. For example, request 7 with result 9 adds a condition, while any
     * other request with result 9 falls through to a later branch that replaces a condition. Every
     * branch dereferences data with !!, so each matching child screen must return an Intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val vm=mBaseViewModel
        when {
            requestCode == 6 && resultCode == 6 ->
                data!!.getStringExtra("RESULT_DATA")?.let {
                    vm.importTasks(it)
                }
            requestCode == 7 && resultCode == 9 -> {
                val condition = data!!.getSerializableExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY") as SceneCondition
                vm.addCondition(condition)
            }
            // The precondition is written into the current bean, and that bean is assigned back so
            // observers see it. If the extra is missing or is not a PreCondition, nothing changes.
            requestCode == 8 && resultCode == 9 -> {
                (data!!.getSerializableExtra("EFFECTIVE_PERIOD_ACTIVITY_RESULT_PRECONDITION ") as? PreCondition)?.let { preCondition ->
                    val sceneBean = vm.sceneBean.value!!
                    sceneBean.preCondition = preCondition
                    vm.sceneBean.value = sceneBean
                }
            }
            // Reached for result 9 with any request other than 7 or 8. requestCode doubles as the
            // index of the condition to replace, so request 2 replaces condition 2.
            resultCode == 9 -> {
                val condition = data!!.getSerializableExtra("CONDITIONCREATEACTIVITY_CONDITION_RESULT_KEY") as SceneCondition
                vm.replaceCondition(requestCode, condition)
            }
            resultCode == 1056 -> {
                data!!.getStringExtra("SMART_ACTION_CREATE_ACTIVITY_RESULT_DATA_KEY")?.let { json ->
                    val newTasks = GsonHelper.getInstance().fromJsonList(json, SceneTask::class.java)
                    // The first returned task's actionType decides which existing tasks are
                    // removed, so the returned list must hold at least one task.
                    val groupId = newTasks[0].actionType
                    val sceneBean = vm.sceneBean.value!!
                    val sceneTasks = sceneBean.sceneTasks
                    // The highest order is taken before the removal, so new tasks always number
                    // after every old one. Old orders 1, 2 and 5 give two new tasks the orders 6
                    // and 7. An empty task list starts them at 1.
                    val displayOrder = sceneTasks.maxByOrNull { it.displayOrder }?.displayOrder ?: 0
                    sceneTasks.removeAll(UpdateSmartSceneTasks(groupId))
                    newTasks.forEachIndexed { index, sceneTask -> sceneTask.displayOrder = index + displayOrder + 1 }
                    // The tasks are combined into a new list that is stored on the bean. The bean
                    // is then assigned back to itself so observers redraw.
                    sceneBean.sceneTasks = sceneTasks + newTasks
                    vm.sceneBean.value = vm.sceneBean.value
                }
            }
            requestCode == 10 && resultCode == 7536 ->
                data!!.getStringExtra("DELAY_TASK_ACTIVITY_RESULT_DATA")?.let {
                    vm.importTasks(it)
                }
            requestCode == 11 && resultCode == 7536 -> {
                (data!!.getSerializableExtra("DELAY_TASK_ACTIVITY_RESULT_DATA") as? SceneTask)?.let { task ->
                    val index = data.getIntExtra("TaskId", -1)
                    if (index >= 0) {
                        val sceneBean = vm.sceneBean.value!!
                        val tasks = sceneBean.sceneTasks
                        // The task is replaced in place at that position, so its neighbours keep
                        // their places.
                        tasks[index] = task
                        sceneBean.sceneTasks = tasks
                        vm.sceneBean.value = vm.sceneBean.value
                    }

                }
            }
            // Like result 9, request 7 adds a timer condition, while any other request with result
            // 8896 replaces the condition at index requestCode. This branch must therefore stay
            // above the next one.
            requestCode == 7 && resultCode == 8896 -> {
                (data!!.getSerializableExtra("CONDITION_TIMER_ACTIVITY_RESULT_DATA") as? SceneCondition)?.let {
                    vm.addCondition(it)
                }
            }
            resultCode == 8896 -> {
                val condition = data!!.getSerializableExtra("CONDITION_TIMER_ACTIVITY_RESULT_DATA") as SceneCondition
                vm.replaceCondition(requestCode, condition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and the view model are set up before anything binds to mBaseViewModel.
        // Setting lifecycleOwner lets the layout's bound values follow their observed data.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_smart_edit)
        mBaseViewModel = createSceneEditViewModel()
        mBinding.lifecycleOwner = this
        mBinding.setViewModel(mBaseViewModel)
        val conditionAdapter = ConditionListAdapter(ConditionListListener(this))
        // The callback is kept in a variable because the sceneType observers switch its
        // dragEnabled flag.
        val conditionCallback = ItemMoveCallback(conditionAdapter)
        val conditionTouchHelper = ItemTouchHelper(conditionCallback)
        mBinding.conditionList.adapter = conditionAdapter
        observe(mBaseViewModel.sceneConditions, conditionAdapter::setConditions)
        conditionTouchHelper.attachToRecyclerView(mBinding.conditionList)
        val taskAdapter = TaskListAdapter(SceneTaskListListener(this))
        val taskTouchHelper = ItemTouchHelper(ItemMoveCallback(taskAdapter))
        taskTouchHelper.attachToRecyclerView(mBinding.taskList)
        mBinding.taskList.adapter = taskAdapter
        observe(mBaseViewModel.sceneTasks, taskAdapter::setTasks)
        // For the automatic type, the add-condition button is shown at full opacity, condition
        // drag is enabled and tapping a condition opens it for editing. Other types dim the button
        // to half opacity and make showHome visible. The selection handler is only ever set here,
        // never cleared, when the type changes.
        observe(mBaseViewModel.sceneType) {
            val auto = SceneBean.SMART_TYPE_AUTO == it
            mBinding.addCondition.alpha = if (auto) 1.0f else 0.5f
            conditionCallback.dragEnabled = auto
            AppUtils.setVisible(mBinding.showHome, !auto)
            if (auto) {
                conditionAdapter.setOnPositionSelected { i -> mBaseViewModel.gotoEditCondition(i) }
            }
        }
        // A second observer on sceneType repeats the alpha, drag and selection updates for each
        // value, without touching showHome.
        observe(mBaseViewModel.sceneType) {
            val auto = SceneBean.SMART_TYPE_AUTO == it
            mBinding.addCondition.alpha = if (auto) 1.0f else 0.5f
            conditionCallback.dragEnabled = auto
            if (auto) {
                conditionAdapter.setOnPositionSelected { i -> mBaseViewModel.gotoEditCondition(i) }
            }
        }
        mBinding.toolbar.setNavigationOnClickListener(SmartEditClickListener(1, this))
        mBinding.addCondition.setOnClickListener(SmartEditClickListener(2, this))
        mBinding.addIcon.setOnClickListener(SmartEditClickListener(3, this))
        mBinding.timeRow.setOnClickListener(RenameClickListener(this))
        mBinding.nameText.setOnClickListener(SmartEditClickListener(4, this))
        mBinding.enableSwitch.setOnCheckedChangeListener(SceneOnTopListener(this))
        mBinding.weekRow.setOnClickListener(SmartEditClickListener(0, this))
        // Each callback receives this activity. EditActionCallback exposes it as activity, and the
        // InitEditAction3Lambda classes go through it to reach mBaseViewModel.
        mBaseViewModel.groupTaskPair.observe(this, OneShotObserver(ActionCreateCallback(this)))
        mBaseViewModel.delayTask.observe(this, OneShotObserver(DelayTaskCallback(this)))
        mBaseViewModel.deviceTaskPair.observe(this, OneShotObserver(EditActionCallback(this)))
    }

    /**
     * Subclasses build the view model here. onCreate calls it once and stores the result in
     * mBaseViewModel.
     */
    abstract fun createSceneEditViewModel(): SceneEditViewModel

    /**
     * Read-only access to mBaseViewModel, so the same lateinit rule applies.
     */
    val baseViewModel: SceneEditViewModel
        get() = mBaseViewModel
}
