/*
 * Open base class holding one mutable enabled switch, false by default.
 */
package app.colorful.dialog

open class Flags {
    @JvmField
    var enabled: Boolean = false
}
