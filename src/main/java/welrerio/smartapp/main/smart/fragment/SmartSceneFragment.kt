/*
 * Shows smart scenes in a RecyclerView and opens a bottom menu for a tapped scene. onCreateView
 * builds the view model, and onViewCreated then uses it for the adapter and observes its scene
 * list. The menu holds an edit item and a switch item, tagged by Message.what values 0 and 1, and
 * is handed to a SceneMenuListener bound to this fragment and the chosen scene.
 */
package welrerio.smartapp.main.smart.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment2
import app.colorful.dialog.BottomDialogItem
import app.data.AppUtils
import app.data.ServiceLocator
import app.core.main.ui.menu.SceneMenuListener
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.main.smart.adapter.SmartSceneAdapter
import welrerio.smartapp.main.smart.viewmodels.SmartSceneViewModel
import welrerio.smarthomekit.scene.sdk.bean.SceneBean

class SmartSceneFragment : BaseFragment2() {
    /**
     * Set in onCreateView, which runs before onViewCreated reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SmartSceneViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = getViewModelWithFactory(
            SmartSceneViewModel::class.java,
            SmartSceneViewModel.ViewModelFactory(ServiceLocator.getSceneRepository())
        )
        return inflater.inflate(R.layout.smart_scene_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter's click callback passes the tapped SceneBean on to the menu.
        val adapter = SmartSceneAdapter(viewModel) {
            showSceneMenu(it)
        }
        view.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // Each list the view model emits is handed to the adapter, so the screen follows the data.
        observeInFragment(viewModel.getScenes()) {
            adapter.submitList(it)
        }
    }

    private fun showSceneMenu(bean: SceneBean) {
        // Add menu data.
        val dialogItems: ArrayList<BottomDialogItem> = ArrayList()
        val editString = getString(R.string.str_edit)
        dialogItems.add(
            BottomDialogItem(
                R.drawable.ic_create_24dp, editString,
                Message.obtain()
                    .also { it.what = 0 }
            )
        )
        // Picks entry 0 of the array for an enabled scene and entry 1 otherwise, so the label
        // depends on the scene's current state.
        val switchString = if (bean.isEnabled) AppUtils.getStringArray2(R.array.scene_smart_operate)[0]
        else AppUtils.getStringArray2(R.array.scene_smart_operate)[1]
        // what = 1 marks the switch item, apart from the edit item's 0.
        dialogItems.add(
            BottomDialogItem(
                R.drawable.ic_switch_off, switchString,
                Message.obtain().also {it.what = 1}
            )
        )
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        BottomListDialog.Builder(dialogItems, SceneMenuListener(this, bean)).show(childFragmentManager)
    }
}
