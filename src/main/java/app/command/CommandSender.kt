/*
 * Turns lighting requests (colour, white level, effects, modes, switching, timers, per-pixel
 * colours, mic settings) into parameter maps keyed by a numeric command id. Each send method wraps
 * the map in a CommandWrap, usually taken from CommandPool, and hands it to dispatchCommand.
 * dispatchCommand routes the wrap by its CommandTarget to DeviceManager or GroupManager and then
 * recycles it. The suspend methods skip the pool and go through requestResponse, which waits on
 * DeviceManager.queryState for a NamedBytes reply or null.
 */
package app.command

import android.graphics.Color
import app.control.model.DeviceMicInfo
import app.device.DeviceManager
import app.group.GroupManager
import app.model.NamedBytes
import d.c.f.a.g.command.TimerTask2
import wifi.util.ByteUtils
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.bean.colorful.StaticColorful
import welrerio.smarthomekit.device.sdk.bean.commad.LedRunModeType
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

/**
 * A Kotlin object, so every caller shares this single stateless instance.
 */
object CommandSender {
    /** This sender, under the name that callers reach it by. */
    @JvmStatic
    val instance: CommandSender
        get() = this

    /**
     * @param cct 色温
     * @param coolWhite 冷白
     * @param changeTime 颜色渐变时长
     * @param gradualSecond 灯泡开关灯渐变使用
     */
    fun sendColorOrCct(
        deviceId: Long, color: Int? = null, cct: Float? = null, coolWhite: Float? = null,
        changeTime: Int = 0, target: CommandTarget, gradualSecond: Float = 0f,
    ) {
        // At least one of the three values is required; otherwise the call fails before anything
        // is sent.
        if (color == null && cct == null && coolWhite == null) {
            throw IllegalArgumentException("must give a color | cct | light value")
        }
        // A colour together with a cct is rejected; a cct together with a coolWhite is
        // accepted and both are sent.
        if (color != null && cct != null) {
            throw IllegalArgumentException("颜色和cct只能选其一")
        }
        // The map is mutable because the colour or white keys are added below depending on which
        // arguments were given.
        val param = hashMapOf<String, Any>(
            "change_time" to changeTime,
            "GRADUAL_SECOND" to gradualSecond,
        )
        // A colour takes the first branch and gets color_mode 0xd1. Any mix of cct and coolWhite
        // takes the second branch and gets 0xb1, with only the non-null keys present.
        if (color != null) {
            param["rgb"] = color
            param["color_mode"] = 0xd1
        } else {
            cct?.also {
                param["cct"] = it
            }
            coolWhite?.also {
                param["cool_white"] = it
            }
            param["color_mode"] = 0xb1
        }
        CommandPool.obtain(deviceId, 6, param, target).also {
            dispatchCommand(it)
        }
    }

    fun sendEffect(
        deviceId: Long,
        isRGB: Boolean,
        // 色相
        hue: Int = 0,
        // cct色温
        cct: Int = 0,
        // 速度
        speed: Int,
        // 亮度
        brightness: Int,
        // 幅度
        amplitude: Int,
        target: CommandTarget,
    ) {
        // The hue is mirrored before conversion, at full saturation and value. For example, hue 0
        // becomes 359° and hue 120 becomes 239°. It is computed even when isRGB is false and is
        // then unused.
        val rgb = Color.HSVToColor(floatArrayOf(359f - hue, 1f, 1f))
        // Exactly one of rgb or cct goes into the map, chosen by isRGB.
        val param = mapOf<String, Any>(
            "isRGB" to isRGB,
            if (isRGB) {
                "rgb" to rgb
            } else {
                "cct" to cct
            },
            "speed" to speed, "brightness" to brightness,
            "amplitude" to amplitude
        )
        CommandPool.obtain(deviceId, 39, param, target).also {
            dispatchCommand(it)
        }
    }

    //sendWarmWhite
    fun sendWarmWhite(
        deviceId: Long,
        warmWhite: Float,
        commandTarget: CommandTarget,
    ) {
        CommandPool.obtain(deviceId, 17,
            mapOf("warm_white" to warmWhite), commandTarget).also {
            dispatchCommand(it)
        }
    }

    /**
     * Device and WifiLocalDevice both go to DeviceManager, and only WifiLocalDevice sets the local
     * flag. Group sends deviceId as the group id to GroupManager. Any other target sends nothing.
     */
    fun dispatchCommand(wrap: CommandWrap) {
        when (wrap.commandType) {
            CommandTarget.Device, CommandTarget.WifiLocalDevice ->
                DeviceManager.instance!!.sendCommand(wrap.deviceId,
                    wrap.commandType == CommandTarget.WifiLocalDevice,
                    wrap.commandId,
                    wrap.param,
                    false,
                    ZGSendCommandMode.ZGSendCommandModeAuto)
            CommandTarget.Group -> GroupManager.sendCommand(wrap.deviceId,
                wrap.commandId,
                wrap.param,
                ZGSendCommandMode.ZGSendCommandModeAuto)
            else -> {}
        }
        // The wrap is recycled on every path, including unrouted targets, so a caller must not
        // read or reuse it after this call.
        CommandPool.recycle(wrap)
    }

    fun sendMode(
        deviceId: Long,
        mode: Int,
        speed: Float,
        brightness: Float,
        target: CommandTarget,
    ) {
        CommandPool.obtain(deviceId, 5, mapOf(
            "mode" to mode,
            "speed" to speed,
            "brightness" to brightness), target).also {
            dispatchCommand(it)
        }
    }

    // 模式切换
    fun sendLightMode(
        deviceId: Long,
        mode: Int,
        target: CommandTarget,
    ) {
        CommandPool.obtain(deviceId, 19,
            mapOf("mode" to mode), target).also {
            dispatchCommand(it)
        }
    }

    /**
     * Only WifiLocalDevice is queried as local, so a Group target is treated like Device. The
     * default timeout is 5000 in queryState's unit.
     */
    suspend fun requestResponse(
        deviceId: Long,
        params: Map<String, Any>?,
        commandId: Int,
        target: CommandTarget,
        timeOut: Long = 5000,
    ): NamedBytes? {
        return DeviceManager.instance!!.queryState(deviceId,
            commandId,
            timeOut,
            target == CommandTarget.WifiLocalDevice,
            params)
    }

    fun sendRunModel(
        deviceId: Long,
        colors16: IntArray,
        speed: Float,
        runModel: LedRunModeType,
        entityType: String,
        target: CommandTarget,
    ) {
        // TCP_WIFI devices use this fixed table. Other entity types send the enum ordinal plus
        // one, so reordering LedRunModeType changes what those devices receive.
        val runTypeValue = if (entityType == EntityTypeEnum.TCP_WIFI.value)
            when (runModel) {
                LedRunModeType.Gradual -> 0
                LedRunModeType.Juimp -> 3
                LedRunModeType.Strobe -> 1
                LedRunModeType.None -> 2
            } else runModel.ordinal + 1
        val params = mapOf("color_16" to colors16,
            "speed" to speed,
            "runModel" to runTypeValue)
        CommandPool.obtain(deviceId, 12, params, target).also {
            dispatchCommand(it)
        }
    }

    fun sendSwitch(deviceId: Long, isOpen: Boolean, target: CommandTarget, gradualSecond: Int = -1,) {
        val params = hashMapOf<String, Any>("isOpen" to isOpen)
        // The fade is only sent when positive, so the default -1 or 0 leaves it out of the map.
        if (gradualSecond > 0) {
            params["GRADUAL_SECOND"] = gradualSecond
        }
        CommandPool.obtain(deviceId, 7, params, target).also {
            dispatchCommand(it)
        }
    }

    fun sendTimerTasks(
        deviceId: Long, timerTasks: List<TimerTask2>,
        isLocalOnline: Boolean = true, target: CommandTarget,
    ) {
        CommandPool.obtain(deviceId, 15,
            mapOf("timer_tasks" to timerTasks,
                "isLocalOnline" to isLocalOnline), target).also {
            dispatchCommand(it)
        }
    }

    /**
     * 发送自定义静态灯带颜色的数据
     */
    fun sendStaticColorful(
        deviceId: Long, staticColorful: StaticColorful,
        count: Int, commandTarget: CommandTarget,
    ) {
        // The layout is 1 header byte, 2 length bytes, 3 bytes per colour, the 2 length bytes
        // again, then mode, speed, direction and a checksum byte: 9 fixed bytes in all. For
        // example, count 10 gives 39 bytes.
        val packLength: Int = 3 * count + 9
        val bytes = ByteArray(packLength)
        var index = 0
        bytes[index++] = 0x59.toByte() // 0

        ByteUtils.Int16ToBytes(packLength)
            .apply {
                bytes[index++] = get(0)
                bytes[index++] = get(1)
            } //1-2

        // 颜色数据
        staticColorful.toPointColor(count)
            .fold(index) { index, color ->
                var position = index
                // The fold starts at position 3 and each colour writes red, green and blue,
                // returning the next free position. If toPointColor yields more than count
                // colours, the writes run past the array and throw.
                bytes[position++] = Color.red(color).toByte()
                bytes[position++] = Color.green(color).toByte()
                bytes[position++] = Color.blue(color).toByte()
                position
            }
            .apply colorEnd@{
                // Here this@colorEnd is the position after the last colour. The inner block writes
                // the trailer and stores the end position in the outer index, which then points at
                // the last slot.
                ByteUtils.Int16ToBytes(packLength)
                    .apply {
                        var position = this@colorEnd
                        bytes[position++] = get(0)
                        bytes[position++] = get(1)
                        // toByte keeps only the low 8 bits of mode, speed and direction.
                        bytes[position++] = staticColorful.mode.commandType.toByte()
                        bytes[position++] = staticColorful.speed.toByte()
                        bytes[position++] = staticColorful.direction.toByte()
                        index = position
                    }
            }

        // The bytes are summed as signed values, with the still-zero last slot included. Keeping
        // the low 8 bits gives the same result as an unsigned sum modulo 256.
        val sum = bytes.map { it.toInt() }.reduce { acc, i -> acc + i }
        bytes[index] = sum.toByte()
        val hex = ByteUtils.bytesToHex(bytes)
        // This wrap is built directly with command id -1 and only the hex string, yet
        // dispatchCommand still passes it to CommandPool.recycle.
        dispatchCommand(
            CommandWrap(deviceId,
                -1,
                mapOf("hex" to hex),
                commandTarget))
    }

    suspend fun sendFrameWithMd5(
        deviceId: Long,
        index: Int,
        md5: ByteArray,
        frameSize: Int,
        target: CommandTarget,
    ): NamedBytes? {
        // The frame index, its MD5 bytes and the total frame count go as query 26.
        return requestResponse(deviceId,
            mapOf("index" to index, "md5" to md5,
                "total_frame" to frameSize), 26, target)
    }

    suspend fun requestFrameIndex(
        deviceId: Long,
        index: Int,
        target: CommandTarget,
    ): NamedBytes? {
        return requestResponse(deviceId,
            mapOf("index" to index), 30, target)
    }

    fun sendIndexedEffect(deviceId: Long, index: Int, brightness: Int, speed: Int, target: CommandTarget) {
        val params = mapOf("index" to index,
            "brightness" to brightness, "speed" to speed)
        CommandPool.obtain(deviceId, 31, params, target).also {
            dispatchCommand(it)
        }
    }

    suspend fun requestLocalOnline(deviceId: Long, isLocalOnline: Boolean, target: CommandTarget): NamedBytes? {
        return requestResponse(deviceId,
            mapOf("isLocalOnline" to isLocalOnline), 35, target)
    }

    fun sendMicInfo(deviceId: Long, target: CommandTarget, deviceMicInfo: DeviceMicInfo) {
        // The sensitivity is sent under the key "sensitive".
        CommandPool.obtain(deviceId, 38, mapOf(
            "isOpen" to deviceMicInfo.isOpen, "sensitive" to deviceMicInfo.sensitivity), target).also {
            dispatchCommand(it)
        }
    }
}
