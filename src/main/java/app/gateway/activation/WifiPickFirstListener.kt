/*
 * Opens the system Wi-Fi picker for a result under request code 65, whatever the dialog answer.
 */
package app.gateway.activation

import android.content.Intent
import app.base.BaseActivity
import welrerio.smartapp.device.add.activity.GatewayActivationActivity

class WifiPickFirstListener(val activity: GatewayActivationActivity) : BaseActivity.ConfirmCallback {
    override fun onConfirmed(confirmed: Boolean) {
        activity.startActivityForResult(Intent("android.net.wifi.PICK_WIFI_NETWORK"), 65)
    }
}
