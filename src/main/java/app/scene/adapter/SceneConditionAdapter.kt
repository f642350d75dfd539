/*
 * Shows a fixed two-row list for building a scene: row 0 offers the condition choices and row 1
 * the task choices, and every clickable area in both rows is routed to this adapter's onClick. A
 * click either writes a new SceneCondition into the view model's sceneCondition value or asks the
 * view model to navigate to an activity, passing the current condition in a bundle. Row 1 reads
 * that same value when it is bound, to dim or brighten its select-smart and delay options. Its
 * look therefore follows the condition only after it is bound again.
 */
package app.scene.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import app.base.EventViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import app.scene.edit.SceneConditionViewModel

import welrerio.smartapp.R
import welrerio.smartapp.main.smart.activity.ConditionCreateEditActivity
import welrerio.smartapp.main.smart.activity.ConditionTimerActivity
import welrerio.smartapp.main.smart.activity.DelayTaskActivity
import welrerio.smartapp.main.smart.activity.SelectDeviceOrGroupTaskActivity
import welrerio.smartapp.main.smart.activity.SmartActionCreateActivity
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition

/**
 * Adapter for scene condition display.
 *
 * Displays condition creation options (position 0) and task management
 * options (position 1) based on the currently selected entity type.
 */
class SceneConditionAdapter(val viewModel: SceneConditionViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Holder for the condition creation view.
     */
    class ConditionHolder(view: View, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holder for the task management view.
     */
    class TaskHolder(view: View, itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The count is fixed at two, so both rows are shown whatever the view model holds.
     */
    override fun getItemCount(): Int = 2

    /**
     * Because the view type is the position, position 0 always gets a ConditionHolder and position
     * 1 a TaskHolder.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_view_create_condition, parent, false)
            // The same inflated view is passed as both arguments, and only the second reaches the
            // ViewHolder base class.
            ConditionHolder(view, view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_view_set_task, parent, false)
            TaskHolder(view, view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding switches on position, not on holder type. This is correct only because the view
        // type equals the position.
        when (position) {
            0 -> with(holder.itemView) {
                findViewById<LinearLayout>(R.id.ll_click_execute).setOnClickListener(this@SceneConditionAdapter)
                findViewById<LinearLayout>(R.id.ll_weather_change).setOnClickListener(this@SceneConditionAdapter)
                findViewById<LinearLayout>(R.id.ll_timer).setOnClickListener(this@SceneConditionAdapter)
            }

            1 -> with(holder.itemView) {
                findViewById<LinearLayout>(R.id.ll_execute_device).setOnClickListener(this@SceneConditionAdapter)
                findViewById<LinearLayout>(R.id.ll_select_smart).setOnClickListener(this@SceneConditionAdapter)
                findViewById<LinearLayout>(R.id.ll_delay).setOnClickListener(this@SceneConditionAdapter)

                // When the value is null, no color or alpha is set, so the row keeps the look from
                // its layout or from an earlier bind.
                viewModel.sceneCondition.value?.let {
                    // Only the look changes here. The listeners set just above stay attached, and
                    // onClick decides separately whether a tap on those options goes ahead.
                    if (it.entityType == SceneCondition.EntityTypeList.SCENE_EXECUTION) {
                        val unfocusedColor = AppUtils.getColor(R.color.un_focus_text_color)
                        findViewById<TextView>(R.id.tv_task_select_smart).setTextColor(unfocusedColor)
                        findViewById<TextView>(R.id.tv_task_delay).setTextColor(unfocusedColor)
                        findViewById<ImageView>(R.id.iv_task_delay).imageTintList =
                            ColorStateList.valueOf(unfocusedColor)
                        findViewById<ImageView>(R.id.iv_task_select_smart).imageTintList =
                            ColorStateList.valueOf(unfocusedColor)
                        findViewById<LinearLayout>(R.id.ll_select_smart).alpha = 0.7F
                        findViewById<LinearLayout>(R.id.ll_delay).alpha = 0.7F
                    } else {
                        val focusedColor = AppUtils.getColor(R.color.dark_theme_text_color)
                        findViewById<TextView>(R.id.tv_task_select_smart).setTextColor(focusedColor)
                        findViewById<TextView>(R.id.tv_task_delay).setTextColor(focusedColor)
                        findViewById<ImageView>(R.id.iv_task_delay).imageTintList =
                            ColorStateList.valueOf(focusedColor)
                        findViewById<ImageView>(R.id.iv_task_select_smart).imageTintList =
                            ColorStateList.valueOf(focusedColor)
                        findViewById<LinearLayout>(R.id.ll_select_smart).alpha = 1F
                        findViewById<LinearLayout>(R.id.ll_delay).alpha = 1F
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; an id not listed here has no effect.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_click_execute -> {
                // A fresh condition replaces the current value outright, so any earlier condition
                // is dropped, not edited.
                val sceneCondition = SceneCondition()
                sceneCondition.entityType = SceneCondition.EntityTypeList.SCENE_EXECUTION
                sceneCondition.entityName = AppUtils.getApplicationString(R.string.scene_click_execute)
                // This method calls no notify method, so the dimming in row 1 changes only when
                // something binds that row again.
                viewModel.sceneCondition.value = sceneCondition
            }

            R.id.ll_delay -> {
                // The delay and select-smart options share this guard: when isNotSceneExecution
                // returns false, a toast is shown and no navigation happens.
                if (!viewModel.isNotSceneExecution()) {
                    AppUtils.showToastResource(R.string.scene_add_delay_task_unsupport)
                    return
                }
                // The current condition, which may be null, is passed under ARG_SCENCE_CONDITION
                // together with the action key 11.
                viewModel.navigateTo(
                    DelayTaskActivity::class.java,
                    bundleOf(
                        "ARG_SCENCE_CONDITION" to viewModel.sceneCondition.value,
                        "DELAY_TASK_ACTIVITY_ACTION_KEY" to 11
                    )
                )
            }

            // Device selection has no guard, so it opens for every entity type, click-to-execute
            // included.
            R.id.ll_execute_device -> {
                viewModel.navigateTo(
                    SelectDeviceOrGroupTaskActivity::class.java,
                    bundleOf(
                        "ARG_SCENCE_CONDITION" to viewModel.sceneCondition.value
                    )
                )
            }

            R.id.ll_select_smart -> {
                if (!viewModel.isNotSceneExecution()) {
                    AppUtils.showToastResource(R.string.scene_add_select_smart_task_unsupport)
                    return
                }
                viewModel.navigateTo(
                    SmartActionCreateActivity::class.java,
                    bundleOf(
                        "SMART_ACTION_CREATE_ACTIVITY_ARG_CONDITION" to viewModel.sceneCondition.value
                    )
                )
            }

            R.id.ll_weather_change -> {
                // The weather and timer options go through navigateEvent wrapped in OneShot with
                // request code 7, the add-condition code, and they carry no arguments.
                viewModel.navigateEvent.value =
                    OneShot(EventViewModel.NavigationRequest(ConditionCreateEditActivity::class.java, 7, null))
            }

            R.id.ll_timer -> {
                viewModel.navigateEvent.value =
                    OneShot(EventViewModel.NavigationRequest(ConditionTimerActivity::class.java, 7, null))
            }
        }
    }
}
