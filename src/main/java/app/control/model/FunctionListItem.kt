/*
 * Builds the selectable lighting-function lists for the control screens. Each item has a numeric
 * function value, a name read from a string array, a selection flag and an optional payload. The
 * default list puts a drawable pair from iconPairs into that payload by position. The Christmas
 * list leaves the payload empty and gives its second entry the fixed value 96. Every companion
 * property and helper rebuilds a new list from resources on each access, so selection flags set on
 * one list never show in another.
 */
package app.control.model

import app.data.AppUtils
import welrerio.smartapp.R
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

data class FunctionListItem(
    var value: Int,
    var name: String,
    var isSelect: Boolean = false,
    var any: Any? = null
) {
    /**
     * Only TCP_WIFI entities are offset by 36. For example, value 3 becomes 39 for TCP_WIFI and
     * stays 3 for any other entity type.
     */
    fun offsetForEntityType(entityType: String): Int {
        return if (EntityTypeEnum.TCP_WIFI.value == entityType) this.value + 36 else this.value
    }

    companion object {
        /**
         * Matched to R.array.function_list by position. The pair at index i goes to the item whose
         * value is i+1. The second drawable of each pair is shared by several functions.
         */
        val iconPairs: List<Pair<Int, Int>> = listOf(
            Pair(R.drawable.seven_color_cross_fade, R.drawable.ic_radual_change),
            Pair(R.drawable.red_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.green_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.blue_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.yellow_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.cyan_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.purple_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.white_gradual_change, R.drawable.ic_radual_change),
            Pair(R.drawable.red_green_cross_fade, R.drawable.ic_radual_change),
            Pair(R.drawable.red_blue_cross_fade, R.drawable.ic_radual_change),
            Pair(R.drawable.green_blue_cross_fade, R.drawable.ic_radual_change),
            Pair(R.drawable.seven_color_strobe_flash, R.drawable.ic_radual_change),
            Pair(R.drawable.red_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.green_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.blue_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.yellow_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.cyan_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.purple_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.white_strobe_flash, R.drawable.ic_strobe_flash),
            Pair(R.drawable.seven_color_jumping_change, R.drawable.ic_jumping_change)
        )

        fun getFunctionItems(): List<FunctionListItem> {
            // The array must have at most 20 names, the size of iconPairs, or iconPairs[index]
            // throws IndexOutOfBoundsException.
            val functionNames = AppUtils.getStringArray2(R.array.function_list)
            val items = ArrayList<FunctionListItem>()
            for ((index, name) in functionNames.withIndex()) {
                // Values are 1-based. The third name (index 2) gets value 3 and iconPairs[2].
                items.add(FunctionListItem(index + 1, name, any = iconPairs[index]))
            }
            return items
        }

        // The names that the control screens use for the two lists.
        @get:JvmName("functionItemList")
        val functionItems: List<FunctionListItem> get() = getFunctionItems()
        @get:JvmName("christmasFunctionItemList")
        val christmasFunctionItems: List<FunctionListItem> get() = getChristmasFunctionItems()
        /**
         * These three functions only forward to the builders, so each call returns a new list.
         */
        fun defaultItems() = getFunctionItems()
        fun christmasItems() = getChristmasFunctionItems()
        fun buildChristmasDimDynamic() = getChristmasFunctionItems()

        fun getChristmasFunctionItems(): List<FunctionListItem> {
            val functionNames = AppUtils.getStringArray2(R.array.christmas_dim_function_list)
            val items = ArrayList<FunctionListItem>()
            for ((index, name) in functionNames.withIndex()) {
                // The second name gets 96 instead of 2, and the rest keep index+1. Names at
                // indexes 0, 1 and 2 get values 1, 96 and 3, so value 2 never appears.
                if (index == 1) {
                    items.add(FunctionListItem(96, name))
                } else {
                    items.add(FunctionListItem(index + 1, name))
                }
            }
            return items
        }
    }
}
