package app.device.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.core.ViewIds
import app.data.AppUtils
import e0.a.a.a.j
import f0.n.d.c
import r0.i.f.a.r.c.y1
import welrerio.smartapp.R

/**
 * Dialog showing a device icon, name and info text, with copy-to-clipboard and close buttons.
 */
class DeviceInfoDialog : c() {

    override fun K(savedInstanceState: Bundle?) {
        super.K(savedInstanceState)
        // Background color 0 is fully transparent, so only the inflated layout is visible.
        j3?.window?.decorView?.setBackgroundColor(0)
    }

    override fun U(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_more_device_info, container, false)
    }

    override fun W() {
        super.W()
        // Cached views belong to the old view hierarchy; clearing forces fresh lookups after the
        // view is recreated.
        viewCache?.clear()
    }

    override fun o0(view: View, savedInstanceState: Bundle?) {
        // Arguments are read back under the same keys newInstance stores; a missing key gives 0 or
        // null.
        val icon = x0().getInt("icon")
        y1.D(findCachedView<ImageView?>(ViewIds.device_icon), icon)
        val msg = x0().getString("msg")
        findCachedView<TextView?>(ViewIds.deviceInfoText)!!.text = msg
        val name = x0().getString("name")
        findCachedView<TextView?>(ViewIds.deviceName)!!.text = name
        // Copies the message text as plain text; the label string is only shown by the system
        // clipboard UI.
        findCachedView<TextView?>(ViewIds.copy)!!.setOnClickListener {
            val clipboard =
                w0().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "Lumo Device Info",
                    msg
                )
            )
            AppUtils.showToastResource(R.string.tips_device_info_copy)
        }
        findCachedView<ImageButton?>(ViewIds.bt_close)!!.setOnClickListener {
            M0(false, false)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(icon: Int, deviceName: String, msg: String): DeviceInfoDialog {
            val dialog = DeviceInfoDialog()
            // Values go through the arguments bundle so they survive fragment recreation.
            dialog.D0(
                j.g(
                    "name" to deviceName,
                    "icon" to icon,
                    "msg" to msg
                )
            )
            return dialog
        }
    }

    var viewCache: HashMap<Int, View?>? = null

    // Caches views by id; returns null while there is no root view
    fun <T : View?> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        @Suppress("UNCHECKED_CAST")
        var view = viewCache!![id] as T?
        if (view == null) {
            // Lookups before the root view exists are not cached, so a later call can still find
            // the view.
            val root = G ?: return null
            view = root.findViewById<T?>(id)
            // A null lookup result is cached too, but is retried on the next call because null
            // counts as a miss.
            viewCache!![id] = view
        }
        return view
    }


}
