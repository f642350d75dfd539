/*
 * Contract for sending a user's log file or crash text.
 */
package app.feedback.api

import welrerio.smarthomekit.user.sdk.bean.User

interface FeedbackService {
    fun uploadLogFile(user: User, filePath: String)
    fun reportCrash(user: User, crash: String)
}
