/*
 * Hands the setting fragment's current locations to its view model and sets ready so frame results
 * get published, then swaps CameraRunFragment into fl_show.
 */
package app.camera.run

import android.view.View
import androidx.fragment.app.FragmentTransaction
import java.util.LinkedList
import welrerio.smartapp.R

class OpenListClickListener(private val fragment: CinemaSettingFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A LinkedList copy of the values, so later changes to the fragment's map leave the
        // published list unchanged.
        val snapshot = LinkedList(fragment.locations.values)
        val parentVM = fragment.viewModel
        parentVM.locations.value = snapshot
        val parentVM1 = fragment.viewModel
        parentVM1.ready = true

        val runMusicFragment = CameraRunFragment()
        val transaction: FragmentTransaction = fragment.parentActivity.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_show, runMusicFragment, null)
        transaction.commit()
    }
}
