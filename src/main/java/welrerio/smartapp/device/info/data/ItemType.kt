/*
 * Lists row kinds, each tied to a distinct negative integer code.
 */
package welrerio.smartapp.device.info.data

enum class ItemType(val typeCode: Int) {
    Universal(-1),
    SingleLine(-2),
    SingleChoose(-3),
    PairChoose(-4),
    Action(-5),
    ActionCustomImage(-6)
}
