package app.control.listeners

import android.content.DialogInterface
import android.view.View
import f0.b.k.f
import welrerio.smartapp.device.control.SymphonySettingActivity

class SymphonySceneDialogListener(@JvmField val activity: SymphonySettingActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val builder = f.a(activity)
        builder.c(android.R.string.cancel, NoOpCancelListener.instance)
        val viewModel = SymphonySettingActivity.requireViewModel(activity)

        val symphonyModes = viewModel.symphonyModes
        val names = symphonyModes.map { it.second }.toTypedArray<CharSequence>()
        // Throws if the selected mode has no value yet; its first element is the index that gets
        // preselected.
        val currentIndex = viewModel.selectedMode.d()!!.first

        val listener = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()

                // The index chosen in the list maps straight back to the symphony mode list, so
                // names and modes must keep the same order.
                SymphonySettingActivity.requireViewModel(activity).selectedMode.l(
                        SymphonySettingActivity.requireViewModel(activity).symphonyModes[which])
            }
        }

        builder.a.s = names
        builder.a.u = listener
        // The current mode index becomes the preselected row of the single-choice list.
        builder.a.z = currentIndex
        builder.a.y = true
        builder.f()
    }

    class NoOpCancelListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}

        companion object {
            @JvmField
            val instance = NoOpCancelListener()
        }
    }
}
