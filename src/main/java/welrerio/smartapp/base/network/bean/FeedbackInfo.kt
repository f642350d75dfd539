/*
 * A feedback entry with a required type detail and optional log URL, account, content and app
 * data.
 */
package welrerio.smartapp.base.network.bean

import androidx.annotation.Keep

@Keep
class FeedbackInfo(
    val typeDetail: String,
    val logUrl: String? = null,
    val account: String? = null,
    val logContent: String? = null,
    val fromAppData: FeedbackBody? = null,
)
