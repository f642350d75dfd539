package welrerio.smarthomekit.device.sdk.ble.pvtble.protocol

import app.kit.device.api.timer.model.TimerTask
import d.c.f.a.g.command.TimerTask2
import java.util.Calendar

/**
 * Payloads of the private mesh commands; the command code travels beside them (see
 * app.ble.pvt.command.CommandDataPool). The first byte names the target device type.
 */
object PvtCMDMgr {
    /** type mode percent(0..100) */
    @JvmStatic
    fun getCommandForBrightness(mode: Int, percent: Int, deviceType: Int): ByteArray =
        byteArrayOf(deviceType.toByte(), mode.toByte(), percent.coerceIn(0, 100).toByte())

    /**
     * type warm(0..255) fade(tenths of a second) delay(tenths of a second); fade 0.2 s gives 2.
     */
    @JvmStatic
    fun getCommandForWarmWhite(warm: Int, deviceType: Int, fadeSeconds: Float, delaySeconds: Float): ByteArray =
        byteArrayOf(
            deviceType.toByte(), warm.toByte(),
            Math.round(fadeSeconds * 10).toByte(), Math.round(delaySeconds * 10).toByte()
        )

    /** year(2, high first) month day hour minute second weekday(1 = Monday) of the phone's clock */
    @JvmStatic
    fun getCommandForTimeCorrect(): ByteArray {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        return byteArrayOf(
            (year shr 8).toByte(), year.toByte(), (c.get(Calendar.MONTH) + 1).toByte(),
            c.get(Calendar.DAY_OF_MONTH).toByte(), c.get(Calendar.HOUR_OF_DAY).toByte(),
            c.get(Calendar.MINUTE).toByte(), c.get(Calendar.SECOND).toByte(), weekday.toByte()
        )
    }

    /** type wiring sort */
    @JvmStatic
    fun getCommandForWiring(deviceType: Int, wiringType: Int, sortType: Int): ByteArray =
        byteArrayOf(deviceType.toByte(), wiringType.toByte(), sortType.toByte())

    /**
     * type, then the slot as the light lists it back (see QueryTimerCommand), from the fields that
     * DeviceDataLayer.saveDeviceTimers fills: action (bits 5..7: 0 off, 1 on, 2 colour, 3 white or
     * brightness, 4 two whites, 5 pattern), enabled (bits 3..4: 1 on, 2 off) and the slot index
     * (bits 0..2), hour, minute, weekdays (bit i for weekdays[i]), three values and the duration in
     * tenths of a second (2, high first): the ten bytes a mesh command carries. A null task gives
     * just the type byte.
     */
    @JvmStatic
    fun getCommandForSendTimerItem(deviceType: Int, task: TimerTask2?): ByteArray {
        task ?: return byteArrayOf(deviceType.toByte())
        val t = task as TimerTask
        // Mode 0 switches by powerOn; a mesh entry in mode 1 carries its action in cmdCode and its
        // level in pvtBrightness (TimerTask2.setBrightness).
        val action = when (t.mode) { 0 -> if (t.powerOn) 1 else 0; 1 -> t.cmdCode; else -> t.mode }
        val duration = t.duration * 10
        return byteArrayOf(
            deviceType.toByte(), (action shl 5 or (t.action shl 3) or t.index).toByte(), t.hour.toByte(),
            t.minute.toByte(), t.weekday, if (t.mode == 1) t.pvtBrightness else t.firstValue, t.secondValue,
            t.thirdValue, (duration shr 8).toByte(), duration.toByte()
        )
    }
}
