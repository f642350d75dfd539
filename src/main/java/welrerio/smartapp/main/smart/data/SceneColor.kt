/*
 * Pairs a color string with a mutable check flag, changeable in place.
 */
package welrerio.smartapp.main.smart.data

data class SceneColor(
    val color: String,
    var isCheck: Boolean,
)
