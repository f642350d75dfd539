package app.camera.run

import androidx.lifecycle.Observer
import java.util.ArrayList
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.fragments.MusicFragment

class ShowDialogObserver(private val fragment: MusicFragment) :
    Observer<ArrayList<*>> {

    /**
     * Each new list shows a fresh bottom dialog in the music fragment's child fragment manager,
     * tied to its lifecycle.
     */
    override fun onChanged(t: ArrayList<*>) {
        val listDialog = BottomListDialog.newInstance(t)
        listDialog.itemClickListener = MusicItemClick(this)
        val fragmentManager = fragment.childFragmentManager
        listDialog.showDialog(fragmentManager)

    }
}
