/*
 * Turns scene SDK conditions and tasks into display wrappers, with labels resolved through
 * AppUtils. convertCondition uses convert2DisplayWeek to render the repeat days of timer
 * conditions. convertTask looks up the scene, device or group each task targets, drops tasks whose
 * target is not found, and orders the rest by displayOrder.
 */
package welrerio.smartapp.main.smart.data

import app.device.DeviceManager
import app.group.GroupManager
import scene.SceneManager
import app.data.AppUtils
import app.data.ServiceLocator
import welrerio.smartapp.R
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

/**
 * 将星期code转会显示文字
 * @param weekCode 星期code  “1111111”代表星期一到星期日都选中 “0000000”代表只执行一次
 */
fun convert2DisplayWeek(weekCode: String): String {
    return when {
        weekCode == "1111111" -> {
            AppUtils.getApplicationString(R.string.once_day)
        }
        weekCode == "0000000" -> {
            AppUtils.getApplicationString(R.string.zg_smart_clock_timer_once)
        }
        else -> {
            // Any other code is read one character per weekday index. Each character must be a
            // digit, and each 1 appends week_texts[index] followed by ", ". For example, "1010000"
            // gives entries 0 and 2, each with its trailing separator.
            val weeks = AppUtils.getStringArray2(R.array.week_texts)
            var index = 0
            val buffer = StringBuilder()
            for (value in weekCode) {
                if (value.toString().toInt() == 1) {
                    buffer.append(weeks[index] + ", ")
                }
                index++
            }
            buffer.toString()
        }
    }
}

/** The same display text, called on the week code. */
@JvmName("convert2DisplayWeekOf")
fun String.convert2DisplayWeek(): String = convert2DisplayWeek(this)

fun convertCondition(sceneConditions: List<SceneCondition>):List<SceneConditionWrap>{

    return sceneConditions
        .map {
            return@map if(it.entitySubIds=="TIMER"){
                // If expr has no time key, the template prints null after the timer label. The
                // loops key, by contrast, must be present or !! throws.
                val title=AppUtils.getApplicationString(R.string.timer)+": ${it.expr["time"]?.let { time -> AppUtils.toSystemTimeFormat(time) }}"
                val weeks=convert2DisplayWeek(it.expr["loops"]!!)
                SceneConditionWrap(0,title, weeks, it)

            }else{
                SceneConditionWrap(0,it.entityName,it.entitySubName, it)
            }


        }.toList()

}

fun convertTask(sceneTasks: List<SceneTask>):List<SceneTaskWrap>{
   return sceneTasks
        .mapNotNull {
            // mapNotNull drops any task whose scene, device or group lookup returns null,
            // including when SceneManager has no scene list yet.
            return@mapNotNull if (it.actionType == SceneBean.SMART_TYPE_PERFORM || it.actionType == SceneBean.SMART_TYPE_AUTO) {
                val bean = SceneManager.scenes.value?.find { bean ->
                    bean.id==it.entityId
                }

                return@mapNotNull bean?.run {
                    val command = if (it.actionType == SceneBean.SMART_TYPE_PERFORM) {
                        val suffix = AppUtils.getApplicationString(R.string.str_start)
                        AppUtils.getApplicationString(R.string.tap_to_run)+":$suffix"
                    } else {
                        // Only a stored true counts as enabled; a missing or non-Boolean value
                        // shows the disabled label.
                        val enable=if(it.executorProperty["enable"]==true){
                            AppUtils.getApplicationString(R.string.scene_smart_enable)
                        }else{
                            AppUtils.getApplicationString(R.string.scene_smart_disable)
                        }

                        AppUtils.getApplicationString(R.string.str_automation)+":$enable"
                    }
                    // Tap-to-run scenes show the scene's cover image path, and automations show
                    // the task's own icon. The name comes from the scene that was found.
                    val icon= if (it.actionType == SceneBean.SMART_TYPE_PERFORM) {
                        coverIcon?.path
                    } else {
                        it.icon
                    }

                    SceneTaskWrap(name, icon , false,command,it.displayOrder, it)
                }
            } else if (it.actionType == SceneTask.ActionTypes.DELAY) {
                // Minute and second go through toString, so a missing key becomes "null" and toInt
                // throws. With minute 2 and second 30, the text is 2 plus the minute label, then
                // 30 plus the second label; with second 0, the seconds part is left out.
                val m = it.executorProperty["minute"].toString().toInt()
                val s = it.executorProperty["second"].toString().toInt()
                var comm = m.toString() + AppUtils.getApplicationString(R.string.delay_task_min)
                if (s > 0)
                    comm += s.toString() + AppUtils.getApplicationString(R.string.delay_task_sce)
                val name = AppUtils.getApplicationString(R.string.str_scene_delay)
                SceneTaskWrap(name, it.icon, false, comm,it.displayOrder, it)

            } else if (it.actionType == SceneTask.ActionTypes.DEVICE_COMMAND) {
                val mDeviceManager = ServiceLocator.getDeviceManager()
                (mDeviceManager as DeviceManager).findDevice(it.entityId, false)?.run {
                    // The third argument marks the task when its device is offline, and the
                    // device's own name and icon are shown.
                    SceneTaskWrap(name, icon, !isOnline, it.command,it.displayOrder, it)
                }
            } else {
                // Every other action type is treated as a group command, and the group label and a
                // colon are put before the group name.
                val group = GroupManager.findGroup(it.entityId)
                group?.run {
                    val prefix = AppUtils.getApplicationString(R.string.str_group)+":"
                    SceneTaskWrap(prefix + name, icon, false, it.command,it.displayOrder, it)
                }

            }
        }.sortedBy {
            it.displayOrder
        }.toList()
}
