package app.wifi.udp

import android.graphics.Color
import app.kit.device.api.timer.model.TimerTask
import d.c.f.a.g.command.CommandOptions

/**
 * Frames of the LED controllers' TCP protocol. A frame is a command byte, its arguments and a
 * last byte holding the checksum; commands that the cloud relays carry 0xF0 where a local one
 * carries 0x0F.
 */
object CommandFrames {
    private const val LOCAL = 0x0F
    private const val REMOTE = 0xF0

    private fun source(isRemote: Boolean): Byte = (if (isRemote) REMOTE else LOCAL).toByte()

    /** The low byte of the sum of the first [length] bytes (fewer if [data] is shorter). */
    @JvmStatic
    fun checksum(data: ByteArray, length: Int): Byte {
        var sum = 0
        for (i in 0 until minOf(length, data.size)) sum += data[i].toInt() and 0xFF
        return sum.toByte()
    }

    /** Fills the last byte with the checksum of the bytes before it. */
    private fun sealed(vararg values: Int): ByteArray {
        val frame = ByteArray(values.size + 1)
        for (i in values.indices) frame[i] = values[i].toByte()
        frame[values.size] = checksum(frame, values.size)
        return frame
    }

    /** The state query 81 8A 8B; the light answers with a 14-byte 0x81 frame. */
    @JvmStatic
    fun buildQueryCommand(): ByteArray = sealed(0x81, 0x8A, 0x8B)

    @JvmStatic
    fun buildStatusQuery(): ByteArray = buildQueryCommand()

    @JvmStatic
    fun getCommandDataForQuery(): ByteArray = buildQueryCommand()

    /**
     * The timer list query 22 2A 2B; the light answers with its timer frame (88 or 94 bytes, as
     * its callers expect).
     */
    @JvmStatic
    fun buildPowerCommand(isRemote: Boolean): ByteArray =
        sealed(0x22, 0x2A, 0x2B, source(isRemote).toInt())

    /** Colour: 31 R G B W F0 0F, or with [supportMic] the 9-byte form 31 R G B W 00 F0 0F. */
    @JvmStatic
    fun buildRgbCommand(r: Int, g: Int, b: Int, w: Int, supportMic: Boolean): ByteArray =
        if (supportMic) sealed(0x31, r, g, b, w, 0x00, 0xF0, LOCAL)
        else sealed(0x31, r, g, b, w, 0xF0, LOCAL)

    /** Colour and white together: 31 R G B W 00 (0F or F0). */
    @JvmStatic
    fun buildRgbwCommand(r: Int, g: Int, b: Int, w: Int, isRemote: Boolean): ByteArray =
        sealed(0x31, r, g, b, w, 0x00, source(isRemote).toInt())

    /** Warm and cool white of the 9-byte lights: 31 00 00 00 WW CW 0F (0F or F0). */
    @JvmStatic
    fun buildColorSceneCommand(warm: Int, cool: Int, isRemote: Boolean): ByteArray =
        sealed(0x31, 0, 0, 0, warm, cool, 0x0F, source(isRemote).toInt())

    /**
     * One-channel dimmer level: 31 L 00 00 00 0F (0F or F0), L = [brightness] (0..1) of 255.
     * [local] picks 0x0F (white channel) over 0xF0 for the mode byte.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun buildDimmerCommand(brightness: Float, local: Boolean, fade: Float, isRemote: Boolean): ByteArray =
        sealed(0x31, Math.round(brightness.coerceIn(0f, 1f) * 255), 0, 0, 0,
            if (local) 0x0F else 0xF0, source(isRemote).toInt())

    /** Two white channels (warm, cool) of the CCT controllers, in the dimmer's frame. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun buildTimerCommand(warm: Int, cool: Int, local: Boolean, fade: Float, isRemote: Boolean): ByteArray =
        sealed(0x31, warm, cool, 0, 0, if (local) 0x0F else 0xF0, source(isRemote).toInt())

    /** Candle effect: 39 (F0 colour or 0F white) A B C speed brightness amplitude 0F. */
    @JvmStatic
    fun getCandleModeCommand(isRGB: Boolean, a: Int, b: Int, c: Int, speed: Int, brightness: Int, amplitude: Int): ByteArray =
        sealed(0x39, if (isRGB) 0xF0 else 0x0F, a, b, c, speed, brightness, amplitude, LOCAL)

    /**
     * Light change with a transition: 41 (A1 colour or B1 white) A B C time(2, high first) 00 0F.
     */
    @JvmStatic
    fun getPacket(isRgb: Boolean, a: Int, b: Int, c: Int, changeTime: Int): ByteArray =
        sealed(0x41, if (isRgb) 0xA1 else 0xB1, a, b, c, changeTime shr 8, changeTime, 0x00, LOCAL)

    /**
     * Combined change: 3B type hue(2) sat light ct brightness transition(2) delay(2) 00 0F, every
     * two-byte field high byte first. Types 35 and 36 switch on and off over [delayTime] seconds.
     */
    @JvmStatic
    fun buildScheduleCommand(
        uniteExecuteType: Int, hue: Int, sat: Int, light: Int, ct: Int, brightness: Int,
        transitionTime: Int, delayTime: Int
    ): ByteArray = sealed(
        0x3B, uniteExecuteType, hue shr 8, hue, sat, light, ct, brightness,
        transitionTime shr 8, transitionTime, delayTime shr 8, delayTime, 0x00, LOCAL
    )

    /** An ARGB pixel as the strip shows it: red, green and blue scaled by the alpha. */
    @JvmStatic
    fun toLedColor(pixel: Int): Int {
        val a = Color.alpha(pixel)
        return Color.rgb(Color.red(pixel) * a / 255, Color.green(pixel) * a / 255, Color.blue(pixel) * a / 255)
    }

    /**
     * Timer list: 21, then per [TimerTask] its slot as the light lists it back (22): action
     * (F0 on, 0F off) year(from 2000) month day hour minute second weekdays mode and four mode
     * values (five on the lamps with colour and two whites, 0x35, 0x07 and 0x0E), then F0 to
     * switch on or 0F to switch off; then [mode] and 0F/F0. A level that setBrightness keeps
     * (cmdCode 97, wifiBrightness) goes as a static (97) slot: on the one channel (first value) of
     * a dimmer (0x21), else on the white (fourth value). A list that holds anything else throws.
     */
    @JvmStatic
    fun buildSegmentCommand(list: List<*>, isCloud: Boolean, mode: Int): ByteArray {
        val values = ArrayList<Int>()
        values += 0x21
        for (item in list) {
            val t = item as TimerTask
            val level = t.cmdCode == 97
            val dimmer = level && t.deviceType == 0x21
            values += listOf(
                t.action, t.year, t.month, t.day, t.hour, t.minute, t.second, t.weekday.toInt(),
                if (level) t.cmdCode else t.mode,
                if (dimmer) t.wifiBrightness.toInt() else t.firstValue.toInt(), t.secondValue.toInt(),
                t.thirdValue.toInt(), if (level && !dimmer) t.wifiBrightness.toInt() else t.fourthValue.toInt()
            )
            if (t.deviceType == 0x35 || t.deviceType == 0x07 || t.deviceType == 0x0E) values += t.fifthValue.toInt()
            values += if (t.powerOn) 0xF0 else 0x0F
        }
        values += mode
        values += source(isCloud).toInt()
        return sealed(*values.toIntArray())
    }

    /**
     * Custom effect list: 51 count, then per [CommandOptions] the six fields that the caller
     * fills (delayMs, deviceId as colour(3), retryCount as background colour(3), timeoutMs,
     * repeatCount, priority), then 0F. A list that holds anything else throws.
     */
    @JvmStatic
    fun buildPaletteCommand(list: List<*>): ByteArray {
        val values = ArrayList<Int>()
        values += 0x51
        values += list.size
        for (item in list) {
            val o = item as CommandOptions
            values += listOf(
                o.delayMs,
                Color.red(o.deviceId), Color.green(o.deviceId), Color.blue(o.deviceId),
                Color.red(o.retryCount), Color.green(o.retryCount), Color.blue(o.retryCount),
                o.timeoutMs, o.repeatCount, o.priority
            )
        }
        values += LOCAL
        return sealed(*values.toIntArray())
    }
}
