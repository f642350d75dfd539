/*
 * Names the kind of target a command is addressed to.
 */
package welrerio.smartapp.core

enum class CommandTarget {
    /**
     * 设备
     */
    Device,

    /**
     * 组
     */
    Group,
    WifiLocalDevice
    ;
}
