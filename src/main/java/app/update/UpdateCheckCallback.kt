/*
 * Turns the outcome of an update check into exactly one resume of a waiting coroutine. Errors
 * become Resource.Error wrapping an SDKException with the code and message. A response becomes
 * Resource.Success of a pair whose Boolean says whether an update is offered.
 */
package app.update

import app.result.Resource
import app.update.callback.UpdateCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import welrerio.smartapp.core.exception.SDKException
import welrerio.smartapp.domain.splash.UpdateStatus
import welrerio.smarthomekit.http.dto.common.CheckUpdateResponse

class UpdateCheckCallback(val continuation: CancellableContinuation<Resource<Pair<Boolean, AppUpdateInfo?>>>) :
        UpdateCallback {

        override fun onError(code: Int, error: String) {
            continuation.resume(Resource.Error(SDKException(code, error)))
        }

        override fun onUpdateChecked(response: CheckUpdateResponse?) {
            // An update is reported only when the response and its update block both exist and
            // status differs from NoUpdate's ordinal. Status is then used as an index into
            // UpdateStatus.values(), so it must be a valid ordinal.
            if (response?.update != null && response.status != UpdateStatus.NoUpdate.ordinal) {
                continuation.resume(
                    Resource.Success(
                        true to AppUpdateInfo(
                            state = UpdateStatus.values()[response.status],
                            newVersion = response.update.version,
                            newBuildVersion = response.update.buildVersion.toString(),
                            // Falls back to the store page when no download url is given
                            updateUrl = if (response.update.url.isNullOrEmpty()) {
                                "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"
                            } else {
                                response.update.url
                            },
                            content = response.update.content
                        )
                    )
                )
            } else {
                // The "no update" pair carries no info, so callers must check the Boolean before
                // reading the second value.
                continuation.resume(Resource.Success(false to null))
            }
        }
    }
