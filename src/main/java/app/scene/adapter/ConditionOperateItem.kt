/*
 * Holds a named condition operation value whose equality goes by content. Two items are equal when
 * both name and value match. hashCode combines the same two fields, and any state held in Flags
 * plays no part.
 */
package app.scene.adapter

import app.colorful.dialog.Flags

class ConditionOperateItem(val name: String, val value: Any) : Flags() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ConditionOperateItem) return false

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConditionOperateItem(name=$name, value=$value)"
    }

}
