/*
 * Turns a numeric command type and a parameter map into a CommandPacket by handing them to one
 * CommandFactory for each type. The factories are built once, when the object is first
 * initialized. They are then shared by all calls, so every parse of a given type reaches the same
 * instance. The command id is passed through unchanged, and this object does no checking of params
 * itself.
 */
package device.module.parser

import app.command.builders.CandleModeCommand
import app.command.builders.ColorModeCommand
import app.command.builders.ColorTemperatureCommand
import app.command.builders.CoolWhiteCommand
import app.command.builders.CustomColorModeCommand
import app.command.builders.CustomTaskCommand
import app.command.builders.DimmingTransitionCommand
import app.command.builders.DoubleMicMessageCommand
import app.command.builders.GradualSwitchCommand
import app.command.builders.LightModeCommand
import app.command.builders.MicColorsCommand
import app.command.builders.MicSetupCommand
import app.command.builders.MicVolumeCommand
import app.command.builders.ModeCommand
import app.command.builders.ModeSpeedBrightnessCommand
import app.command.builders.QueryCommand
import app.command.builders.QueryDateTimeCommand
import app.command.builders.RawHexCommand
import app.command.builders.RgbCommand
import app.command.builders.SceneColorsCommand
import app.command.builders.SceneCommand
import app.command.builders.SceneModeCommand
import app.command.builders.SettledModeCommand
import app.command.builders.SetTimeCommand
import app.command.builders.SortTypeCommand
import app.command.builders.SymphonyCommandEncoder
import app.command.builders.SymphonyItemDeleteCommand
import app.command.builders.SymphonyItemPlayCommand
import app.command.builders.SymphonyPointSetCommand
import app.command.builders.SymphonySceneCommand
import app.command.builders.SymphonySceneFrameCommand
import app.command.builders.SymphonySceneMd5Command
import app.command.builders.SymphonyWiringCommand
import app.command.builders.TimerSettingCommand
import app.command.builders.TimerTasksCommand
import app.command.builders.WarmWhiteCommand
import app.light.command.CommandFactory
import app.light.command.model.CommandPacket

/**
 * 模块解析注册中心
 */
object ModuleParserRegistry {
    /**
     * Maps a command type to its factory; -1 is raw hex. For a key listed twice, mapOf keeps the
     * later pair.
     */
    private val parsers: Map<Int, CommandFactory> = mapOf(
        Pair(6, LightModeCommand()),
        Pair(7, GradualSwitchCommand()),
        Pair(4, RgbCommand()),
        Pair(3, ColorTemperatureCommand()),
        Pair(18, CoolWhiteCommand()),
        Pair(17, WarmWhiteCommand()),
        Pair(9, SortTypeCommand()),
        Pair(0, QueryCommand()),
        Pair(5, ModeSpeedBrightnessCommand()),
        Pair(11, TimerSettingCommand()),
        Pair(12, CustomColorModeCommand()),
        Pair(14, QueryDateTimeCommand()),
        Pair(15, TimerTasksCommand()),
        Pair(16, SetTimeCommand()),
        Pair(-1, RawHexCommand()),
        Pair(19, ModeCommand()),
        Pair(20, DimmingTransitionCommand()),
        Pair(22, ColorModeCommand()),
        Pair(23, SettledModeCommand()),
        Pair(24, SceneModeCommand()),
        Pair(25, SceneColorsCommand()),
        Pair(26, SymphonySceneMd5Command()),
        Pair(27, SymphonySceneFrameCommand()),
        Pair(28, SymphonySceneCommand()),
        Pair(29, SceneCommand()),
        Pair(30, SymphonyItemDeleteCommand()),
        Pair(31, SymphonyItemPlayCommand()),
        Pair(32, CustomTaskCommand()),
        Pair(33, SymphonyCommandEncoder()),
        Pair(34, MicVolumeCommand()),
        Pair(35, SymphonyPointSetCommand()),
        Pair(36, SymphonyWiringCommand()),
        Pair(37, DoubleMicMessageCommand()),
        Pair(38, MicSetupCommand()),
        Pair(40, MicColorsCommand()),
        Pair(36, SymphonyWiringCommand()),
        Pair(39, CandleModeCommand())
    )

    /**
     * The lookup returns null for any type without an entry, without calling a factory. The keys
     * are not contiguous: for example, 1, 2, 8, 10, 13 and 21 have no factory, so parse(21,
     * params, id) returns null. Otherwise the result is whatever that factory's create returns,
     * and that may also be null.
     */
    fun parse(
        type: Int, params: Map<String, Any?>?, commandId: Int
    ): CommandPacket? {
        // The cast is not checked at run time. A map holding null values reaches create unchanged,
        // and a null params is passed on as null.
        @Suppress("UNCHECKED_CAST")
        return this.parsers[type]?.create(commandId, params as Map<String, Any>?)
    }
}
