/*
 * Lets the user pick a delay in minutes and seconds and turns it into a scene task. Two pickers
 * and a DelayTaskViewModel share the chosen minute and second as LiveData. Each picker writes its
 * index back, and each observer moves its picker to the stored value, so preset and chosen values
 * stay in step. When the launching intent carries action 9, the existing task's minute and second
 * seed the view model. The next button rejects a zero delay and builds a task through
 * ZGHomeSceneManager. Depending on the action, it then opens SmartCreateActivity, returns the
 * edited task, or returns the new task as a JSON list.
 */
package welrerio.smartapp.main.smart.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseActivity2
import app.core.ViewIds
import app.data.AppUtils
import app.scene.edit.DelayTaskViewModel
import app.util.coroutine.CoroutineUtils
import app.util.scope.pairsToBundle
import wifi.util.GsonHelper
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.TimerMinutePicker
import welrerio.smarthomekit.scene.sdk.ZGHomeSceneManager
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

class DelayTaskActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delay_task)
        viewModel = createViewModel(DelayTaskViewModel::class.java)
        observe(viewModel.currentMin) {
            findViewById<TimerMinutePicker>(ViewIds.delay_min)
                .setSelectedIndex(it)
        }
        observe(viewModel.currentSec) {
            findViewById<TimerMinutePicker>(ViewIds.delay_sce)
                .setSelectedIndex(it)
        }
        findViewById<TimerMinutePicker>(ViewIds.delay_sce).setOnItemSelectListener { index ->
            viewModel.currentSec.value = index
        }
        findViewById<TimerMinutePicker>(ViewIds.delay_min).setOnItemSelectListener { index ->
            viewModel.currentMin.value = index
        }
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener { onBackPressed() }
        // Action 9: an existing delay task is being edited
        if (intent.extras != null && intent.extras!!.getInt("DELAY_TASK_ACTIVITY_ACTION_KEY") == 9) {
            val task =
                intent.getSerializableExtra("DELAY_TASK_ACTIVITY_EDIT_TASK") as SceneTask
            // The picker index is the value itself, so a stored minute of 5 moves the minute
            // picker to index 5 through the observer above.
            viewModel.currentMin.value = AppUtils.getAsInt(task.executorProperty, "minute")
            viewModel.currentSec.value = AppUtils.getAsInt(task.executorProperty, "second")
        }
        findViewById<TextView>(ViewIds.next_button).setOnClickListener {
            // The !! needs both values to be set; only action 9 sets them here, so other launches
            // rely on the view model's initial values.
            val min = viewModel.currentMin.value!!
            val sec = viewModel.currentSec.value!!
            if (min == 0 && sec == 0) {
                AppUtils.showToastResource(R.string.tips_scene_set_time_delay)
                return@setOnClickListener
            }
            // Action 9 ignores this new task and instead writes min and sec into the original one.
            val task = ZGHomeSceneManager.instance.createDelayTask(min, sec)!!

            when (intent.extras?.getInt("DELAY_TASK_ACTIVITY_ACTION_KEY")) {
                // Action 11: continue creating a scene for the given condition
                11 -> {
                    val condition = intent.extras!!.getSerializable("ARG_SCENCE_CONDITION") as SceneCondition
                    val tasks = GsonHelper.getInstance().toJsonList(CoroutineUtils.toSingleList(task))
                    val args = pairsToBundle(
                        "ARG_SCENCE_CONDITION" to condition,
                        "ARG_SCENE_TASKS" to tasks
                    )
                    val intent = Intent(this, SmartCreateActivity::class.java)
                    intent.putExtras(args)
                    startActivity(intent)
                }
                9 -> {
                    // Rereading the original keeps its other properties; Intent(intent) also
                    // copies the launching extras into the result.
                    val tstask = intent.getSerializableExtra("DELAY_TASK_ACTIVITY_EDIT_TASK") as SceneTask
                    tstask.executorProperty["minute"] = min
                    tstask.executorProperty["second"] = sec
                    setResult(
                        7536,
                        Intent(intent).putExtra("DELAY_TASK_ACTIVITY_RESULT_DATA", tstask)
                    )
                    finish()
                }
                else -> {
                    val tasks = GsonHelper.getInstance().toJsonList(CoroutineUtils.toSingleList(task))
                    setResult(
                        7536,
                        Intent().putExtra("DELAY_TASK_ACTIVITY_RESULT_DATA", tasks)
                    )
                    finish()
                }
            }
        }
    }

    lateinit var viewModel : DelayTaskViewModel
}
