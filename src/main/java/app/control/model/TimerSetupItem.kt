/*
 * Timer setup entry: id, name and a callback receiving a parameter map.
 */
package app.control.model

data class TimerSetupItem(
    val itemId: String,
    val itemName: String,
    val action: (Map<String, Any>) -> Unit
)
