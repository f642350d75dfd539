/*
 * Holds the uploaded flag, file name and URL from an upload.
 */
package welrerio.smartapp.base.network.bean

import androidx.annotation.Keep

@Keep
data class UploadLogResponse(
    val uploaded: String,
    val fileName: String,
    val url: String,
)
