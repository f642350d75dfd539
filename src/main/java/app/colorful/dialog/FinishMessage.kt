/*
 * Carries a result code together with an optional, nullable Intent.
 */
package app.colorful.dialog

import android.content.Intent

data class FinishMessage(val resultCode: Int, val intent: Intent?)
