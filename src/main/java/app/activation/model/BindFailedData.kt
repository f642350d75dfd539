/*
 * Carries the text, retry code and help flag for a failed bind.
 */
package app.activation.model

data class BindFailedData(
    val title: String,
    val msg: String,
    val retryCode: Int,
    val showHelp: Boolean
)
