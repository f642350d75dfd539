/*
 * Collects app and device details for feedback; app type, version, OS release and phone model have
 * defaults, and every other field stays null unless passed.
 */
package welrerio.smartapp.base.network.bean

import android.os.Build
import androidx.annotation.Keep

@Keep
class FeedbackBody(
    val appKey: String? = null,
    val appType: String? = "ANDROID",
    val appVer: String? = "1.0.10(build 35)",
    val osVersion: String? = Build.VERSION.RELEASE,
    val phoneInfo: String? = Build.MODEL,
    val ssid: String? = null,
    val meshConnectStatus: String? = null,
    val gateWayConnectStatus: String? = null,
    val placeUniID: String? = null,
    val bltIsEnable: String? = null,
    val netState: String? = null,
    val localModeUsed: String? = null,
    val buglyDeviceId: String? = null
)
