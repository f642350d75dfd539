package app.ble.pvt.command

import d.c.f.a.g.command.CommandFrame

/**
 * Mesh command builders by command type, the same types that the Wi-Fi registry
 * (device.module.parser.ModuleParserRegistry) uses for the same change.
 */
object CommandRegistry {
    private val builders: Map<Int, CommandBuilder> = mapOf(
        1 to QueryStateCommand(2), // wiring, sort and power-on state
        2 to SetElectrifyCommand(),
        5 to SetBrightnessCommand(), // mode, brightness and speed, as the Christmas dim screen sends
        7 to SetSwitchCommand(),
        9 to SetWiringCommand(),
        11 to QueryTimerCommand(),
        13 to SetBrightnessCommand(),
        14 to QueryTimeCommand(),
        15 to SendTimerCommand(),
        16 to SetTimeCorrectCommand(),
        17 to SetWarmWhiteCommand(),
        0x28 to QueryStateCommand(3) // mode, speed and brightness
    )

    /** Null for an unknown type or when the builder returns null. */
    @JvmStatic
    fun build(type: Int, deviceType: Int, params: Map<String, Any?>?): CommandFrame? =
        builders[type]?.build(deviceType, params)
}
