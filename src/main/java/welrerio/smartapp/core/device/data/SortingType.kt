/*
 * Pairs a numeric sort value with a name, with equality based on both fields.
 */
package welrerio.smartapp.core.device.data

data class SortingType(val sortValue: Int, val sortName: String)
