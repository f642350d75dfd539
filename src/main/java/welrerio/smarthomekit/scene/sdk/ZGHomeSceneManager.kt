/*
 * Builds scene tasks for devices, groups, scenes and delays, and runs lists of device and group
 * tasks. The create methods fill a task through fillTaskCommand, which either copies the command
 * and parameters as given or, for a custom mode, encodes a hex payload through the device's
 * parser. executeTasks later turns each task's command string and properties into a numeric
 * attribute id with a value map. It then sends that pair to a cached device or a cached scene.
 * sceneRepository is built lazily from a Retrofit-backed remote source and a local source.
 */
package welrerio.smarthomekit.scene.sdk

import android.graphics.Color
import app.base2.ResourceIds

import welrerio.smartapp.R
import app.devicecache.DeviceCache
import app.devicecache.SceneCache
import app.server.common.AppHelper
import app.ble.pvt.command.CommandRegistry
import device.module.parser.ModuleParserRegistry
import app.home.base.BasePresenter
import scene.action.SceneRepository2
import sdk.core.scene.data.source.SceneLocalDataSource
import sdk.core.scene.data.source.SceneRemoteDataSource
import app.data.dao.DeviceDaoImpl
import app.data.dao.GroupDeviceLoader
import wifi.util.ByteUtils

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.http.api.HttpSmartApi
import welrerio.smarthomekit.http.retrofit.RetrofitServiceManager
import welrerio.smarthomekit.scene.sdk.bean.PlaceFacadeBean
import welrerio.smarthomekit.scene.sdk.bean.SceneBean
import welrerio.smarthomekit.scene.sdk.bean.SceneCondition
import welrerio.smarthomekit.scene.sdk.bean.rule.Rule
import welrerio.smarthomekit.scene.sdk.bean.SceneTask

object ZGHomeSceneManager : BasePresenter() {

    private val mDeviceRepository by lazy { AppHelper.getDeviceRepository() }

    /** The manager itself, under the names its callers use for the scene API. */
    val sceneApi: ZGHomeSceneManager
        get() = this

    val instance: ZGHomeSceneManager
        get() = this

    val sceneRepository: SceneRepository2 by lazy {
        SceneRepository2.getInstance(
            SceneRemoteDataSource.getInstance(RetrofitServiceManager.create(HttpSmartApi::class.java)),
            SceneLocalDataSource.getInstance()
        )
    }

    /**
     * Tasks run in list order, and the first failure throws, so the tasks after it never run.
     * Every task must carry one of the listed commands, whatever its action type, because the
     * command is translated before the action type is checked. Custom-mode tasks need the hex
     * property that fillTaskCommand stores.
     */
    fun executeTasks(tasks: List<SceneTask>) {
        for (task in tasks) {

            // Translate the task into an attribute id and its values
            val command = when (task.command) {
                "TURN_ON", "TURN_OFF" -> {
                    // For example, TURN_ON gives attribute 7 with isOpen = true, and TURN_OFF
                    // gives 7 with isOpen = false.
                    val v = task.command == "TURN_ON"
                    7 to mapOf("isOpen" to v)
                }

                "RGB" -> {
                    // A missing h, s or v throws a NullPointerException through the !!. HSVToColor
                    // takes hue in 0..360 and saturation and value in 0..1, so h=0, s=1, v=1 gives
                    // opaque red, 0xFFFF0000.
                    val f = floatArrayOf(
                        AppHelper.getAsFloat(task.executorProperty, "h")!!,
                        AppHelper.getAsFloat(task.executorProperty, "s")!!,
                        AppHelper.getAsFloat(task.executorProperty, "v")!!
                    )
                    val rgb = Color.HSVToColor(f)
                    4 to mapOf("rgb" to rgb)
                }

                "CCT" -> {
                    3 to mapOf(
                        "cct" to AppHelper.getAsFloat(task.executorProperty, "cct")!!,
                        "brightness" to AppHelper.getAsFloat(task.executorProperty, "cctV")!!
                    )
                }

                "MODE" -> {
                    val m = AppHelper.getAsInt(task.executorProperty, "mode")!!
                    val speed = AppHelper.getAsInt(task.executorProperty, "speed")!!
                    // The speed is scaled by 1/100, so a speed of 50 is sent as 0.5. Brightness
                    // falls back to 1 when v is absent.
                    5 to mapOf(
                        "mode" to m,
                        "speed" to speed / 100f,
                        "brightness" to (AppHelper.getAsFloat(task.executorProperty, "v")
                            ?: 1f)
                    )
                }

                "WARM" -> {
                    // Unlike the other branches, a missing warm value is passed on as null rather
                    // than throwing.
                    17 to mapOf("warm_white" to AppHelper.getAsFloat(task.executorProperty, "warm"))
                }

                "CUSTOM_MODE" -> {
                    -1 to mapOf(
                        "hex" to task.executorProperty["hex"]!!.toString(),
                        "opcode" to 203
                    )
                }

                else -> null
            } ?: throw IllegalArgumentException("local parser Failed")

            // A custom mode is sent under attribute id -1 with opcode 203 and the stored hex.
            // Group tasks are looked up in SceneCache.scenes by entity id. A missing device or
            // scene throws, and the 100 ms pause runs after each sent command.
            when (task.actionType) {
                SceneTask.ActionTypes.DEVICE_COMMAND -> {
                    val device = DeviceCache.getDevice(task.entityId)
                        ?: throw RuntimeException("send command failed")
                    device.updateAttributes(command.first, command.second)
                    AppHelper.sleepQuietly(100L)
                }

                SceneTask.ActionTypes.GROUP_COMMAND -> {
                    val scene = SceneCache.scenes[task.entityId]
                        ?: throw RuntimeException("send command failed")
                    scene.sendCommand(command.first, command.second, null)
                    AppHelper.sleepQuietly(100L)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Only a custom mode needs the device id, to find its parser. Every other command passes 0,
     * which fillTaskCommand never reads.
     */
    fun createDeviceCommandTask(
        deviceId: Long,
        actionId: String,
        value: HashMap<String, Any>
    ): SceneTask? {
        val task = SceneTask()
        task.actionType = SceneTask.ActionTypes.DEVICE_COMMAND
        task.entityId = deviceId
        if (actionId == "CUSTOM_MODE") {
            fillTaskCommand(actionId, value, task, deviceId)
        } else {
            fillTaskCommand(actionId, value, task, 0)
        }
        return task
    }

    fun createGroupCommandTask(
        id: Long,
        actionId: String,
        value: HashMap<String, Any>
    ): SceneTask? {
        val task = SceneTask()
        task.setActionType(SceneTask.ActionTypes.GROUP_COMMAND)
        task.setEntityId(id)
        // If the group is not found or has no devices, the task is returned without a command or
        // properties.
        if (actionId == "CUSTOM_MODE") {
            // A custom mode is built for the first device of the group
            (AppHelper.getDatabase().settingDao as GroupDeviceLoader).loadGroupWithDevices(id)?.let {
                val firstDeviceId = it.deviceIds.getOrNull(0) ?: return@let
                fillTaskCommand(actionId, value, task, firstDeviceId)
            }
        } else {
            fillTaskCommand(actionId, value, task, 0)
        }
        return task
    }

    /**
     * Any type other than perform or auto gives null. Only auto tasks record whether the scene is
     * enabled.
     */
    fun createSceneTask(sceneBean: SceneBean): SceneTask? {
        return if (sceneBean.type == SceneBean.SMART_TYPE_PERFORM) {
            SceneTask().apply {
                this.actionType = SceneBean.SMART_TYPE_PERFORM
                this.entityId = sceneBean.id
                this.icon = R.drawable.smart
            }
        } else if (sceneBean.type == SceneBean.SMART_TYPE_AUTO) {
            SceneTask().apply {
                this.actionType = SceneBean.SMART_TYPE_AUTO
                this.entityId = sceneBean.id
                this.icon = R.drawable.smart
                this.executorProperty = mapOf("enable" to sceneBean.isEnabled)
            }
        } else null
    }


    fun createWeatherCondition(place: PlaceFacadeBean, rule: Rule): SceneCondition =
        SceneCondition.createWeatherCondition(place, rule)

    /**
     * A delay task of the given minutes and seconds, read back from its minute and second
     * properties.
     */
    fun createDelayTask(minute: Int, second: Int): SceneTask? {
        // Minute and second are stored as given, with no range check or carry.
        return SceneTask().apply {
            this.actionType = SceneTask.ActionTypes.DELAY
            this.executorProperty = mutableMapOf<String, Any>("minute" to minute, "second" to second)
            this.icon = ResourceIds.delay
        }
    }

    fun fillTaskCommand(
        command: String,
        param: HashMap<String, Any>,
        task: SceneTask,
        deviceId: Long,
    ) {
        // Only a Boolean true counts as on. A missing isPower, or the String "true", gives
        // TURN_OFF.
        if (command == "POWER_ACTION") {
            task.command = if (param["isPower"] == true) "TURN_ON" else "TURN_OFF"
        } else if (command == "CUSTOM_MODE") {
            task.command = "CUSTOM_MODE"
            // If the device is unknown, its entity type is neither of the two below, or the parser
            // returns null, no hex is stored. executeTasks then throws on this task.
            val device = AppHelper.getSettingsStore().findDevice(deviceId)
            if (device != null) {
                if (device.entityType == EntityTypeEnum.TCP_WIFI.value) {
                    val command = ModuleParserRegistry.parse(
                        12,
                        param,
                        device.deviceType
                    )
                    if (command != null) {
                        task.executorProperty = mutableMapOf<String, Any>("hex" to ByteUtils.hex(command.data))
                    }
                } else if (device.entityType == EntityTypeEnum.PVT_MESH_DEVICE.value) {
                    val command =
                        CommandRegistry.build(12, device.deviceType, (param))
                    if (command != null) {
                        task.executorProperty = mutableMapOf<String, Any>("hex" to ByteUtils.hex(command.payload))
                    }
                }
            }
        } else {
            // Any other command is stored unchanged, with the given map as its properties, and is
            // checked only when executeTasks translates it.
            task.command = command
            task.executorProperty = param
        }
    }
}
