package welrerio.smarthomekit.device.sdk.ble.pvtble.protocol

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
     * type index total mode cmdCode on/off timeType start(h m) end(h m) sunriseOffset brightness
     * colourTemperature format; a null task gives just the type byte.
     */
    @JvmStatic
    fun getCommandForSendTimerItem(deviceType: Int, task: TimerTask2?): ByteArray {
        task ?: return byteArrayOf(deviceType.toByte())
        return byteArrayOf(
            deviceType.toByte(), task.index.toByte(), task.total.toByte(), task.mode.toByte(),
            task.cmdCode.toByte(), (if (task.powerOn) 1 else 0).toByte(), task.timeType.toByte(),
            task.startHour.toByte(), task.startMinute.toByte(), task.endHour.toByte(),
            task.endMinute.toByte(), task.sunriseOffset, task.pvtBrightness, task.colorTempRatio,
            task.format
        )
    }
}
