/*
 * Lists the scenes of one type and lets the user reorder them by dragging, delete one after a
 * confirmation, and save the order. The scenes stream from the view model refills the adapter.
 * Drag starts travel from the adapter through DragStartListener to the ItemTouchHelper attached to
 * the list, and the save button hands the adapter's current sequence back to the view model.
 */
package welrerio.smartapp.main.smart.activity

import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseActivity2
import app.ui.bottomdialog.BottomDialogFragment
import family.manager.adapter.DragSwipeCallback
import app.scene.edit.SceneListViewModel2 as SmartManagerViewModel
import app.data.ServiceLocator
import welrerio.smartapp.R
import welrerio.smartapp.main.smart.adapter.SmartManagerAdapter

class SmartManagerActivity : BaseActivity2() {

    lateinit var mViewModel: SmartManagerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_manager)

        val bundle = intent.extras!!
        // The type must be present, because type!! below throws when this string extra is missing.
        val type = bundle.getString("SMARTMANAGERACTIVITY_ARG_MANAGET_TYPE")

        mViewModel = createViewModel(
            SmartManagerViewModel::class.java,
            SmartManagerViewModel.Factory(type!!, ServiceLocator.getSceneDataLayer()),
            true
        )

        // The adapter calls this with the item whose removal was requested, and the item is
        // deleted only after the user confirms in the dialog.
        val adapter = SmartManagerAdapter { smartItem ->
            val dialog = BottomDialogFragment()
            dialog.setTitle(R.string.title_delect_home)
            dialog.setMessage(R.string.tips_delect_scence)
            dialog.positiveTextRes = R.string.str_delete
            dialog.positiveListener = DialogInterface.OnClickListener { _, _ ->
                mViewModel.deleteScene(smartItem)
            }
            dialog.show(supportFragmentManager, null)
        }

        val callback: ItemTouchHelper.Callback = DragSwipeCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(ViewIds.recyclerView))

        // The listener wraps the same ItemTouchHelper that was attached above, so startDrag acts
        // on this RecyclerView.
        adapter.dragListener = DragStartListener(itemTouchHelper)

        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // Each emission clears the list and redraws every row, so a reordering that has not been
        // saved is replaced by the view model's list.
        observe(mViewModel.scenes) { items ->
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
        }

        findViewById<TextView>(ViewIds.save).setOnClickListener {
            // The sequence read from adapter.itemsView is what gets sorted, and the true flag is
            // passed to sortScenes as given.
            val itemsSequence = adapter.itemsView
            mViewModel.sortScenes(itemsSequence, true)
        }

        observe(mViewModel.title) { title ->
            findViewById<Toolbar>(ViewIds.toolbar).title = title
        }

        // The navigation icon goes through the back dispatcher, the same path as the system back
        // key.
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * Connects the adapter's drag request to the ItemTouchHelper, which then starts dragging the
     * given view holder.
     */
    internal class DragStartListener(private val itemTouchHelper: ItemTouchHelper) :
        DragSwipeCallback.DragStartListener {

        override fun onStartDrag(holder: RecyclerView.ViewHolder) {
            itemTouchHelper.startDrag(holder)
        }
    }
}
