package app.camera.run

import android.view.View
import androidx.fragment.app.FragmentTransaction
import java.util.LinkedList
import welrerio.smartapp.R

class OpenListClickListener(private val fragment: CinemaSettingFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // The locations are copied so later edits in the settings screen do not change the list
        // the camera run screen uses.
        val snapshot = LinkedList(fragment.locationsMap.values)
        val parentVM = fragment.mViewModel
        parentVM.locations.l(snapshot)
        val parentVM1 = fragment.mViewModel
        // Running is turned back on before the camera run screen replaces the settings screen.
        parentVM1.runEnabled = true

        val runMusicFragment = CameraRunFragment()
        val transaction: FragmentTransaction = fragment.parentActivity.supportFragmentManager.beginTransaction()
        transaction.j(R.id.fl_show, runMusicFragment, null)
        transaction.d()
    }
}
