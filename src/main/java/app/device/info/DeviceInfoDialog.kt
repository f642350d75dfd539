/*
 * Shows a dialog with a device icon, name and info text, plus a button that copies the text and a
 * button that closes it. newInstance stores the three values in the arguments under "name", "icon"
 * and "msg", and onViewCreated reads them back by the same keys. Views are found through
 * findCachedView, which keeps each findViewById result in a map that onDestroyView clears.
 */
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
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.binding.BindingAdapters
import welrerio.smartapp.R

class DeviceInfoDialog : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Color 0 is fully transparent, so only the layout's own background shows around the
        // content.
        dialog?.window?.decorView?.setBackgroundColor(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_more_device_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so a later view hierarchy is not served views from the destroyed one.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the dialog was made without newInstance.
        val icon = requireArguments().getInt("icon")
        BindingAdapters.setIcon(findCachedView<ImageView?>(ViewIds.device_icon), icon)
        val msg = requireArguments().getString("msg")
        // The !! throws if the layout has no view with this id.
        findCachedView<TextView?>(ViewIds.deviceInfoText)!!.text = msg
        val name = requireArguments().getString("name")
        findCachedView<TextView?>(ViewIds.deviceName)!!.text = name
        // Copies the info text as plain text under a fixed clip label, then shows a toast.
        findCachedView<TextView?>(ViewIds.copy)!!.setOnClickListener {
            val clipboard =
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(
                ClipData.newPlainText(
                    "Lumo Device Info",
                    msg
                )
            )
            AppUtils.showToastResource(R.string.tips_device_info_copy)
        }
        findCachedView<ImageButton?>(ViewIds.bt_close)!!.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(icon: Int, deviceName: String, msg: String): DeviceInfoDialog {
            val dialog = DeviceInfoDialog()
            dialog.setArguments(
                bundleOf(
                    "name" to deviceName,
                    "icon" to icon,
                    "msg" to msg
                )
            )
            return dialog
        }
    }

    /**
     * Created on first lookup; maps view id to the view found under the current root.
     */
    var viewCache: HashMap<Int, View?>? = null

    // Caches views by id; returns null while there is no root view
    fun <T : View?> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        @Suppress("UNCHECKED_CAST")
        var view = viewCache!![id] as T?
        if (view == null) {
            // this.view is null before onCreateView returns and after the view is destroyed.
            val root = this.view ?: return null
            view = root.findViewById<T?>(id)
            // A missed lookup caches null, and the null check above retries it on the next call.
            viewCache!![id] = view
        }
        return view
    }


}
