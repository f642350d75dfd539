package welrerio.smartapp.device.control.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.colorful.adapter.MusicListAdapter
import app.control.function.ui.MusicListCallbacks
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import welrerio.smartapp.device.control.fragments.MusicFragment
import welrerio.smartapp.device.control.viewmodels.MusicViewModel

/**
 * The music screen's track list as a bottom sheet, on the music screen's view model: tapping a
 * track makes it the current one, its remove button takes it off the list.
 */
class MusicListBottomSheetFragment : BottomSheetDialogFragment() {
    internal lateinit var viewModel: MusicViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = (requireParentFragment() as MusicFragment).viewModel
        val adapter = MusicListAdapter()
        adapter.listener = MusicListCallbacks(this)
        val list = RecyclerView(requireContext())
        list.adapter = adapter
        viewModel.musicList.observe(viewLifecycleOwner) { tracks ->
            adapter.replaceMusics(tracks ?: ArrayList())
            viewModel.currentMusic.value?.let { adapter.select(it) }
        }
        viewModel.currentMusic.observe(viewLifecycleOwner) { music -> music?.let { adapter.select(it) } }
        return list
    }
}
