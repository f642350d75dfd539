package welrerio.smartapp.device.add

import android.content.Context
import android.content.Intent
import android.os.Message
import app.activation.model.DiscoveredDevice
import welrerio.smartapp.device.add.activity.BatchBindBleActivity
import welrerio.smartapp.device.add.activity.BindBleActivity
import welrerio.smartapp.device.add.activity.SelectRouterActivity

/**
 * Opens the screen that a picked device asks for, from the Message that the add-device view models
 * post: what -1 a Wi-Fi device or gateway (its data holds "device", "action" and maybe "mode"; the
 * router is asked for first), -3 one Bluetooth mesh device, -2 a list of them (in obj).
 */
object BindMessages {

    @JvmStatic
    fun handle(context: Context, message: Message) {
        val intent: Intent
        when (message.what) {
            -1 -> {
                val data = message.data
                intent = Intent(context, SelectRouterActivity::class.java)
                intent.action = data.getString("action")
                intent.putExtras(data)
            }
            -3 -> {
                intent = Intent(context, BindBleActivity::class.java)
                intent.putExtras(message.data)
            }
            -2 -> {
                @Suppress("UNCHECKED_CAST")
                val devices = ArrayList(message.obj as List<DiscoveredDevice>)
                intent = Intent(context, BatchBindBleActivity::class.java)
                intent.putParcelableArrayListExtra("BATH_BIND_BLE_ACTIVITY_ARG_DEVICES", devices)
            }
            else -> return
        }
        context.startActivity(intent)
    }
}
