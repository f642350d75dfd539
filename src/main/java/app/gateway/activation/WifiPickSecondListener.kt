/*
 * Opens the same system Wi-Fi picker as the first listener, but under request code 75 so the
 * results can be told apart.
 */
package app.gateway.activation

import android.content.Intent
import app.base.BaseActivity
import welrerio.smartapp.device.add.activity.GatewayActivationActivity

class WifiPickSecondListener(val activity: GatewayActivationActivity) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        activity.startActivityForResult(Intent("android.net.wifi.PICK_WIFI_NETWORK"), 75)
    }
}
