/*
 * Whenever the observed list changes, shows a bottom list dialog in the MusicFragment's child
 * fragment manager, with a MusicColorRemoveListener bound to this observer.
 */
package app.camera.run

import androidx.lifecycle.Observer
import java.util.ArrayList
import app.colorful.dialog.BottomDialogItem
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.fragments.MusicFragment

class ShowDialogObserver(val fragment: MusicFragment) :
    Observer<ArrayList<*>> {

    override fun onChanged(t: ArrayList<*>) {
        // The cast is unchecked at runtime, so the elements are only assumed to be
        // BottomDialogItem.
        @Suppress("UNCHECKED_CAST")
        val listDialog = BottomListDialog.Builder(t as ArrayList<BottomDialogItem>, MusicColorRemoveListener(this))
        val fragmentManager = fragment.childFragmentManager
        listDialog.show(fragmentManager)

    }
}
