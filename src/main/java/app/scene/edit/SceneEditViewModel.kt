/*
 * Holds the scene being edited in one MutableLiveData and derives every displayed field from it
 * with map. Each edit changes the SceneBean in place and then reassigns sceneBean.value to the
 * same object, which pushes the change to all derived LiveData. The OneShot-wrapped LiveData carry
 * one-time requests for the style picker, group or smart tasks, delays and device commands.
 * canSave checks conditions and the order of delay tasks, showing a toast and returning false at
 * the first rule that fails.
 */
package app.scene.edit

import android.graphics.Color
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import welrerio.smartapp.main.smart.viewmodels.BaseSmartEditViewModelGotoEditConditionLaunch
import app.base.ErrorHandlingViewModel
import app.data.AppUtils
import app.ui.image.OneShot
import wifi.util.GsonHelper
import com.google.gson.reflect.TypeToken
import okhttp3.internal.toHexString
import welrerio.smartapp.R
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.main.smart.data.SceneColor
import welrerio.smartapp.main.smart.data.SceneConditionWrap
import welrerio.smartapp.main.smart.data.SceneDataLayer
import welrerio.smartapp.main.smart.data.ScenePictureItem
import welrerio.smartapp.main.smart.data.SceneStyleData
import welrerio.smartapp.main.smart.data.SceneTaskWrap
import welrerio.smartapp.main.smart.data.convertCondition
import welrerio.smartapp.main.smart.data.convertTask
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.ScenePictureList
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

abstract class SceneEditViewModel(val sceneDataLayer: SceneDataLayer) :
    ErrorHandlingViewModel() {

    // 场景基础信息
    val sceneBean = MutableLiveData<SceneBean>()

    // 场景类型
    val sceneType: LiveData<String> = sceneBean.map { it.type }

    // 执行顺序和条件的选择,比如“AND”
    val matchTypeText =
        sceneBean.map {
            if (it.matchType == SceneBean.MATCH_TYPE_OR) {
                AppUtils.getApplicationString(R.string.scene_condition_type_or)
            } else {
                AppUtils.getApplicationString(R.string.scene_condition_type_and)
            }
        }

    // 时间段选择
    val preConditionText = sceneBean.map {
        // A missing pre-condition counts as all day. Otherwise the range is shown as "start - end"
        // in the system time format.
        if (it.preCondition == null || it.preCondition.isAllDay) {
            return@map AppUtils.getApplicationString(R.string.scene_all_day)
        }

        return@map AppUtils.toSystemTimeFormat(it.preCondition!!.start) + " - " + AppUtils.toSystemTimeFormat(
            it.preCondition!!.end
        )
    }

    // 背景图片
    val backgroundPath: LiveData<String?> = sceneBean.map { it.background?.path }

    // 封面图标
    val coverIconPath: LiveData<String?> = sceneBean.map { it.coverIcon?.path }

    // 执行项
    val sceneTasks: LiveData<List<SceneTaskWrap>> =
        sceneBean.map { scene ->
            scene?.sceneTasks?.let { convertTask(it) } ?: ArrayList()
        }

    // 条件项
    val sceneConditions: LiveData<List<SceneConditionWrap>> =
        sceneBean.map { scene ->
            scene?.sceneConditions?.let { convertCondition(it) } ?: ArrayList()
        }

    // 显示颜色值
    val displayColorValue: LiveData<Int> =
        sceneBean.map { scene ->
            try {
                // Any parse failure, such as an unrecognised or missing colour string, falls back
                // to transparent.
                Color.parseColor(scene.displayColor)
            } catch (e: Exception) {
                Color.TRANSPARENT
            }
        }

    // 设置场景样式
    val styleData = MutableLiveData<OneShot<SceneStyleData>>()

    // 选择场景或者智慧动作
    val groupTaskPair = MutableLiveData<OneShot<Pair<String, String>>>()

    // 选择延时
    val delayTask = MutableLiveData<OneShot<SceneTask>>()

    // 选择设备或群组的命令
    val deviceTaskPair = MutableLiveData<OneShot<Pair<String, SceneTask>>>()

    // 设置场景命名
    fun rename(name: String) {
        // This throws if no scene has been set. The reassignment below is what notifies observers,
        // because changing the name alone would not update the mapped LiveData.
        sceneBean.value!!.name = name
        sceneBean.value = sceneBean.value
    }

    // 获取场景背景/场景图标/颜色数据
    fun loadPictures(pictureList: ScenePictureList) {
        val backgrounds = ArrayList<ScenePictureItem>()
        // An item is marked selected when its pid equals the pid of the scene's current
        // background. Icons below follow the same rule against coverIcon.
        pictureList.sceneBackgroundList.forEach { icon ->
            val selected = icon.pid == sceneBean.value?.background?.pid
            backgrounds.add(ScenePictureItem(icon, selected))
        }
        val icons = ArrayList<ScenePictureItem>()
        pictureList.sceneIcons.forEach { icon ->
            val selected = icon.pid == sceneBean.value?.coverIcon?.pid
            icons.add(ScenePictureItem(icon, selected))
        }

        val resources = appContext.resources
        val colorArray = resources.getIntArray(R.array.scene_style_color)
        val colors = ArrayList<SceneColor>()
        for (color in colorArray) {
            // Colour ints become "#" plus lowercase hex, so opaque red 0xFFFF0000 gives
            // "#ffff0000". displayColor must match this exact text for a swatch to be marked
            // selected.
            val colorCode = "#${color.toHexString()}"
            val selected = sceneBean.value?.displayColor == colorCode
            colors.add(SceneColor(colorCode, selected))
        }

        val data = SceneStyleData(backgrounds, icons, colors)
        styleData.value = OneShot(data)
    }

    // 场景中包含该任务时刷新场景
    fun removeTask(sceneTask: SceneTask) {
        // The match uses SceneTask equality. If there is no match or no scene, nothing is emitted.
        sceneBean.value?.sceneTasks?.find { it == sceneTask }?.let {
            sceneBean.value = sceneBean.value
        }
    }

    // 替换条件
    fun replaceCondition(pos: Int, data: SceneCondition) {
        val list = ArrayList(sceneBean.value!!.sceneConditions)
        // pos is one-based, so pos 1 replaces the first condition. A pos of 0, or one larger than
        // the list size, throws. A copy is edited and then assigned back to the scene.
        list[pos - 1] = data
        sceneBean.value!!.sceneConditions = list
        sceneBean.value = sceneBean.value
    }

    // 新增条件
    fun addCondition(condition: SceneCondition) {
        val scene = sceneBean.value!!
        // The plus operator builds a new list with the condition appended. Reassigning the scene
        // then notifies observers.
        scene.sceneConditions = scene.sceneConditions + condition
        sceneBean.value = scene
    }

    // 解析导入的任务
    fun importTasks(json: String?) {

        // Null or empty JSON imports nothing, while malformed JSON makes Gson throw.
        val tasks: List<SceneTask> = if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonHelper.getInstance().gson.fromJson<List<SceneTask>>(
                json,
                object : TypeToken<List<SceneTask>>() {}.type
            )
        }

        val sceneTaskList = sceneBean.value!!.sceneTasks
        // Imported tasks are numbered after the highest existing displayOrder. With an existing
        // maximum of 4 and two imports, they get 5 and 6. In a scene with no tasks they start at
        // 1.
        val maxOrder = sceneTaskList.maxByOrNull { it.displayOrder }?.displayOrder ?: 0
        tasks.forEachIndexed { index, sceneTask ->
            sceneTask.displayOrder = maxOrder + index + 1
        }

        val scene = sceneBean.value!!
        scene.sceneTasks = scene.sceneTasks + tasks
        sceneBean.value = scene
    }

    fun canSave(): Boolean {
        val scene = sceneBean.value
        if (scene == null) {
            AppUtils.showToastResource(R.string.toast_system_failde)
            return false
        }
        // A scene needs at least one condition and one task. This check also keeps tasks.last()
        // below from failing on an empty list.
        if (scene.sceneConditions.isEmpty() || scene.sceneTasks.isEmpty()) {
            AppUtils.showToastResource(R.string.scence_not_set_task_condition)
            return false
        }
        // 只有延时动作，不能保存
        val tasks = scene.sceneTasks
        if (tasks.size == 1 && tasks[0].actionType == SceneTask.ActionTypes.DELAY) {
            AppUtils.showToastResource(R.string.scene_action_delay_only)
            return false
        }

        // 最后一个任务不能是延时
        if (tasks.last().actionType == SceneTask.ActionTypes.DELAY) {
            AppUtils.showToastResource(R.string.scene_create_delay_set_on_last)
            return false
        }
        // 不能连续设置两个延时
        val taskIndexes = tasks.filter { it.actionType == SceneTask.ActionTypes.DELAY }
            .map { tasks.indexOf(it) }
        taskIndexes.forEach { index ->
            if (taskIndexes.any {
                    it == index + 1 || it == index - 1
                }) {
                AppUtils.showToastResource(R.string.tips_scene_create_second_delay_task)
                return false
            }
        }
        return true
    }

    override fun handleError(e: Exception) {
        // SDK error code 1400 shows the delay-on-last message instead of going through the generic
        // handling.
        if (e is SDKException && e.code == 1400) {
            AppUtils.showToastResource(R.string.scene_create_delay_set_on_last)
            return

        }
        super.handleError(e)
    }

    fun gotoEditCondition(selectPosition: Int) {
        viewModelScope.launch {
            // Runs the condition-editor launch in viewModelScope, passing this view model for both
            // arguments. It is cancelled when the view model is cleared.
            BaseSmartEditViewModelGotoEditConditionLaunch(this@SceneEditViewModel, selectPosition, this@SceneEditViewModel)()
        }
    }

    fun selectTask(selectTask: SceneTaskWrap) {
        when (selectTask.task.actionType) {
            // For scene and automation tasks, every task of the same action type is serialised to
            // JSON. The JSON is paired with a check key chosen by that type.
            SceneBean.SMART_TYPE_PERFORM, SceneBean.SMART_TYPE_AUTO -> {
                val type = selectTask.task.actionType
                val sceneTasks = sceneBean.value!!.sceneTasks.filter { it.actionType == type }
                val checkType = if (type == SceneBean.SMART_TYPE_PERFORM) {
                    "SMART_CREATE_ACTION_EDIT_SCENE_ONLY"
                } else {
                    "SMART_CREATE_ACTION_EDIT_SMART_ONLY"
                }
                val currentTaskString =
                    GsonHelper.getInstance().toJsonList(sceneTasks)
                groupTaskPair.value = OneShot(Pair(checkType, currentTaskString))
            }
            SceneTask.ActionTypes.DELAY -> {
                delayTask.value = OneShot(selectTask.task)
            }
            else -> {
                // Device and group commands look up the entity's type by its id. A missing group
                // or device makes the !! throw a NullPointerException.
                val category =
                    if (selectTask.task.actionType == SceneTask.ActionTypes.GROUP_COMMAND) {
                        sceneDataLayer.getGroup(selectTask.task.entityId)?.entityType!!
                    } else {
                        sceneDataLayer.getDevice(selectTask.task.entityId)?.entityType!!
                    }
                deviceTaskPair.value = OneShot(Pair(category, selectTask.task))
            }
        }
    }
}
