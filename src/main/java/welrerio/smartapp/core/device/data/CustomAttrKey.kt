/*
 * Keys into BaseDevice.customAttr; two share their strings with CommandParamKeys.
 */
package welrerio.smartapp.core.device.data

interface CustomAttrKey {
    companion object {
        const val WIRING_TYPE = "wiring_type"
        const val SORTING_TYPE = "rgb_sort"
        const val ELECTRIFY_STATE = "electrifyState"
    }
}
