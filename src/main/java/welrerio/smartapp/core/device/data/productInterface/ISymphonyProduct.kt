/*
 * Contract for symphony products. Implementers supply the mode, speed, brightness and bead count,
 * and the five mode flags below are derived by testing bits 0 to 4 of functionMode.
 */
package welrerio.smartapp.core.device.data.productInterface

/**
 * The flags are independent bit tests. A functionMode of 5 (binary 101) makes both isFunctionMode
 * and isMusicMode true, and 0 makes all five false.
 */
interface ISymphonyProduct {
    /**
     * (1 << 0：纯色模式
     *  1 << 1：定制模式
     *  1 << 2：音乐模式；
     *  1 << 3：场景模式
     *  1 << 4：静谧模式）
     */
    val functionMode: Int


    /**
     *  发送包中的速度字段，如果没有该字段，返回 0
     */
    val functionSpeed: Int


    /**
     * 自定义彩灯的灯珠数量，如果没有此字段，或者此功能能与自定义模式冲突，返回 0
     */
    val lightCount: Int


    /**
     * 是否拥有暖光
     */
    fun hasWarmWhite(): Boolean

    /**
     * 发送包中的亮度字段，如果没有该字段，返回 0
     */
    val functionLight: Int

    /**
     * 是否纯色模式
     */
    val isFunctionMode: Boolean
        get() = functionMode and 0x01 shl 0 != 0

    /**
     * 是否自定义模式
     */
    val isCustomMode: Boolean
        get() = functionMode and (0x01 shl 1) != 0

    /**
     * 是否音乐模式
     */
    val isMusicMode: Boolean
        get() = functionMode and (0x01 shl 2) != 0

    /**
     * 是否场景模式
     */
    val isSceneMode: Boolean
        get() = functionMode and (0x01 shl 3) != 0

    /**
     * 是否静谧模式
     */
    val isSettleMode: Boolean
        get() = functionMode and (0x01 shl 4) != 0
}
