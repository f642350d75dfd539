/*
 * Lets the user build or edit a custom symphony mode, a named and ordered list of up to 32 steps,
 * then save it or send it to a device target as a preview. onCreate reads the target and mode id
 * from the intent, builds the view model, and loads a stored mode or makes a new one. That mode
 * object is the one piece of state that the adapter, the touch helper, the edit dialogs and
 * refreshUi all read and change. Steps are added or edited in SymphonyModeItemEditFragment
 * dialogs, reordered by drag and removed from the list, and every change is followed by adapter
 * notifications or refreshUi so counts, labels and the empty view match the list. Save copies the
 * name, renumbers itemIndex in list order and passes the mode to saveCustomMode.
 */
package welrerio.smartapp.device.control

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import app.base.BaseActivity2
import welrerio.smartapp.core.CommandTarget
import app.data.ServiceLocator
import app.colorful.adapter.SymphonyModeAdapter as SymphonyCustomModeItemAdapter
import app.camera.run.SymphonyModeItemEditFragment
import app.persistence.dao.CustomSymphonyMode
import welrerio.smartapp.device.control.persistence.CustomSymphonyModeItem
import app.persistence.dao.CustomSymphonyModeWithItems
import app.control.viewmodel.CustomSymphonyViewModel as SymphonyCustomModeViewModel
import app.control.listeners.SymphonyItemEditListener
import welrerio.smartapp.device.control.viewmodels.saveCustomMode
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

class CustomSymphonyModeEditActivity : BaseActivity2() {

    /**
     * Set in onCreate before the mode is loaded, because the DAO that loads it is reached through
     * this view model's dataLayer.
     */
    lateinit var viewModel: SymphonyCustomModeViewModel
    /**
     * Passed to the adapter, so row edits, drags and deletes all act on this one step list.
     */
    private lateinit var mode: CustomSymphonyModeWithItems
    private lateinit var adapter: SymphonyCustomModeItemAdapter
    /**
     * Rebuilt each time setupRecyclerView runs; drags start only through it, because long-press
     * drag is turned off.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    companion object {
        const val PARAM_MODE_UNI_ID = "modeUniID"
        const val PARAM_TARGET_ID = "target_id"
        const val PARAM_TARGET = "target"

        @JvmStatic
        fun getAdapter(activity: CustomSymphonyModeEditActivity): SymphonyCustomModeItemAdapter = activity.adapter

        @JvmStatic
        fun getMode(activity: CustomSymphonyModeEditActivity): CustomSymphonyModeWithItems = activity.mode

        @JvmStatic
        fun getPreviewMode(activity: CustomSymphonyModeEditActivity): CustomSymphonyModeWithItems = activity.createDefaultMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_symphony_mode_edit)

        // For a missing key, Bundle.getString with a default gives an empty string, and getLong
        // and getInt give 0, so the failure branch runs only when the intent has no extras at all.
        val modeUniID = intent.extras?.getString(PARAM_MODE_UNI_ID, "")
        val targetID = intent.extras?.getLong(PARAM_TARGET_ID)
        val targetIndex = intent.extras?.getInt(PARAM_TARGET)

        if (targetID != null && targetIndex != null) {
            // targetIndex is used as a CommandTarget ordinal, so a value outside the enum's range
            // throws here.
            val target = CommandTarget.values()[targetIndex]
            viewModel = createViewModel(SymphonyCustomModeViewModel::class.java,
                    SymphonyCustomModeViewModel.Factory(targetID, target, ServiceLocator.getDeviceDataLayer()), true)

        } else {
            // The dialog finishes the activity on OK, and the return skips all view and mode
            // setup.
            showOkDialog("", getString(R.string.toast_system_failde)) {
                finish()
            }
            return
        }

        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        title = getString(R.string.str_custom)

        if (modeUniID == null) {
            mode = createDefaultMode()
        } else {
            // An id with no stored mode falls back to a new default mode, so the editor always has
            // a mode to work on.
            mode = viewModel.dataLayer.getSymphonyDao().getCustomSymphonyMode(modeUniID) ?: createDefaultMode()
        }

        a_custom_symphony_mode_btnAddNewItem.setOnClickListener {
            addStep()
        }

        // Runs before the text listener is attached, so the first setText of the stored name does
        // not pass through that listener.
        refreshUi()
        // The typed name is kept in the mode, so refreshUi after a step change shows it again.
        a_custom_symphony_mode_txtName.doAfterTextChanged { mode.customSymphonyMode.itemName = it.toString() }
        setupRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_symphoy_edit, menu)
        return true
    }

    /**
     * The add-step item hides once the list holds 32 steps, the same limit refreshUi applies to
     * the add button.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.itemId == R.id.menu_symphoy_edit_AddStep) {
                    item.isVisible = mode.customSymphonyModeItems.count() < 32
                }
            }

        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Closes without saving, so edits that exist only in memory are dropped.
                finish()
                return true
            }
            R.id.menu_symphoy_edit_AddStep -> {
                addStep()
                return true
            }
            R.id.menu_symphoy_edit_Save -> {

                // The name is stored only here, so a typed name is lost if the user leaves
                // without saving.
                mode.customSymphonyMode.itemName = a_custom_symphony_mode_txtName.text.toString()

                // Drags and deletes change list positions without touching itemIndex, so indices
                // are rewritten here from list order. For example, after the third step is dragged
                // to the top, the steps are saved with indices 0, 1 and 2 in their new order.
                mode.customSymphonyModeItems.forEachIndexed { index, customSymphonyModeItem ->
                    customSymphonyModeItem.itemIndex = index
                }

                viewModel.saveCustomMode(mode)

                finish()
                return true
            }
            R.id.menu_symphoy_edit_preview -> {
                // Sends the whole current mode as it stands, without saving it or renumbering its
                // steps.
                viewModel.sendCustomMode(mode)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a draft step at the next index with fixed defaults and opens the edit dialog. The
     * draft joins the list only on confirm, so cancelling leaves the mode unchanged. With 3 steps,
     * for example, the draft gets itemIndex 3.
     */
    private fun addStep() {

        val stepPos = mode.customSymphonyModeItems.count()
        val newItem = CustomSymphonyModeItem(masterUniID = mode.customSymphonyMode.uniID, itemIndex = stepPos,
                runModeType = 0, speed = 50, color = -1, colorBackground = -16777216, isNew = true)
        SymphonyModeItemEditFragment.newInstance(newItem).apply {
            callback = object : SymphonyModeItemEditFragment.ModeItemEditCallback {
                override fun onPreview(previewItem: CustomSymphonyModeItem) {
                    // The preview is sent as a fresh mode holding only this item
                    val previewMode = createDefaultMode()
                    (previewMode.customSymphonyModeItems as ArrayList<CustomSymphonyModeItem>).add(previewItem)
                    viewModel.sendCustomMode(previewMode)
                }

                override fun onCancel() {
                    // The draft was never added, so this only redraws the existing rows.
                    adapter.notifyDataSetChanged()
                }

                override fun onConfirm(modeItem: CustomSymphonyModeItem) {
                    (mode.customSymphonyModeItems as ArrayList<CustomSymphonyModeItem>).add(modeItem)
                    refreshUi()
                    setupRecyclerView()
                    a_custom_symphony_mode_recyclerView
                            .scrollToPosition(mode.customSymphonyModeItems.count() - 1)
                }
            }
        }.show(supportFragmentManager, "javaClass")
    }

    /**
     * Each call makes a separate mode with a fresh UUID and an empty step list. Its name is the
     * custom label followed by the current time: with the 24-hour setting that looks like 14:05,
     * otherwise the "a hh:mm" pattern puts the AM/PM marker first.
     */
    private fun createDefaultMode(): CustomSymphonyModeWithItems {

        val dateFormat: SimpleDateFormat
        if (DateFormat.is24HourFormat(WelrerioApp.instance)) {
            dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            dateFormat = SimpleDateFormat("a hh:mm", Locale.getDefault())
        }

        val modelName = getString(R.string.str_custom) + dateFormat.format(Date())
        val uid = UUID.randomUUID().toString()
        val pmode = CustomSymphonyMode(uid, modelName, Date(), true)
        val listItem = arrayListOf<CustomSymphonyModeItem>()
        return CustomSymphonyModeWithItems(pmode, listItem)
    }

    private fun setupRecyclerView() {

        // The listener turns row taps into edit dialogs, deletions and drag starts, all against
        // the shared mode.
        adapter = SymphonyCustomModeItemAdapter(this, mode, viewModel,
                object : SymphonyCustomModeItemAdapter.ModeListener {
                    override fun onEdit(holder: SymphonyCustomModeItemAdapter.ModeViewHolder) {
                        val pos = holder.bindingAdapterPosition
                        // A holder with no position is being removed or is not yet bound, so taps
                        // on it are ignored.
                        if (pos == RecyclerView.NO_POSITION) return
                        val item = mode.customSymphonyModeItems[pos]
                        // The dialog sees the step's current position, and the listener receives
                        // pos so it knows which row to write the result back to.
                        item.itemIndex = pos

                        SymphonyModeItemEditFragment.newInstance(item).apply {
                            callback = SymphonyItemEditListener(this@CustomSymphonyModeEditActivity, pos)
                        }.show(supportFragmentManager, "javaClass")
                    }

                    override fun onDelete(holder: SymphonyCustomModeItemAdapter.ModeViewHolder) {
                        val position = holder.bindingAdapterPosition
                        if (position == RecyclerView.NO_POSITION) return
                        (mode.customSymphonyModeItems as ArrayList<CustomSymphonyModeItem>).removeAt(position)
                        adapter.notifyItemRemoved(position)
                        adapter.notifyItemRangeChanged(position,
                                mode.customSymphonyModeItems.count())
                        refreshUi()

                    }

                    override fun onStartDrag(holder: SymphonyCustomModeItemAdapter.ModeViewHolder) {
                        itemTouchHelper.startDrag(holder)
                    }
                })

        a_custom_symphony_mode_recyclerView.adapter = adapter

        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Rows can be dragged only up and down; the swipe flags are 0, so onSwiped is
                // never reached.
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }


            override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
            ): Boolean {
                // The list is swapped before the adapter is notified so the data and the rows
                // agree. ItemTouchHelper calls this once for each row crossed, and the two labels
                // are then set from 1-based positions read after the move. Dragging the first row
                // down one place, for example, labels it 2 and the other row 1.
                Collections.swap(mode.customSymphonyModeItems,
                        viewHolder.bindingAdapterPosition,
                        target.bindingAdapterPosition)
                adapter.notifyItemMoved(viewHolder.bindingAdapterPosition,
                        target.bindingAdapterPosition)

                (viewHolder as SymphonyCustomModeItemAdapter.ModeViewHolder).sectionText.text =
                        (viewHolder.bindingAdapterPosition + 1).toString()
                (target as SymphonyCustomModeItemAdapter.ModeViewHolder).sectionText.text =
                        (target.bindingAdapterPosition + 1).toString()

                return false
            }

            // Turned off so that drags begin only when the adapter calls onStartDrag.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }

            // Called when a drag ends; it undoes the highlight set in onSelectedChanged.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                val mholder = viewHolder as SymphonyCustomModeItemAdapter.ModeViewHolder
                mholder.container.setBackgroundColor(Color.TRANSPARENT)
                mholder.reorderIcon.setColorFilter(ContextCompat.getColor(this@CustomSymphonyModeEditActivity, R.color.ContentTextColor1), PorterDuff.Mode.SRC_IN)
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // 2 is ItemTouchHelper.ACTION_STATE_DRAG, so only a dragged row is highlighted.
                // The idle state, whose holder can be null, skips this block.
                if (actionState == 2) {
                    val mholder = viewHolder as SymphonyCustomModeItemAdapter.ModeViewHolder
                    mholder.container.setBackgroundColor(ContextCompat.getColor(this@CustomSymphonyModeEditActivity, R.color.LineTranslucentColor))
                    mholder.reorderIcon.setColorFilter(ContextCompat.getColor(this@CustomSymphonyModeEditActivity, R.color.LightTextColor), PorterDuff.Mode.SRC_IN)
                }
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })

        itemTouchHelper.attachToRecyclerView(
                a_custom_symphony_mode_recyclerView)

    }

    private fun refreshUi() {

        // The empty-state view and the list are shown in turn, never both at once.
        a_custom_symphony_mode_tvEmptyData.visibility =
                if (mode.customSymphonyModeItems.isEmpty())
                    View.VISIBLE
                else
                    View.GONE

        a_custom_symphony_mode_recyclerView.visibility =
                if (mode.customSymphonyModeItems.isNotEmpty())
                    View.VISIBLE
                else
                    View.GONE

        // Resets the field from the mode; the text listener then writes the same name back.
        a_custom_symphony_mode_txtName.setText(mode.customSymphonyMode.itemName)

        // Fills the {StepCount} placeholder in the string resource with the current number of
        // steps.
        a_custom_symphony_mode_txtStepInfo.text =
                getString(R.string.symphony_stepCount).replace("{StepCount}", mode.customSymphonyModeItems.count().toString())

        // INVISIBLE rather than GONE keeps the button's space in the layout at the 32-step limit.
        a_custom_symphony_mode_btnAddNewItem.visibility =
                if (mode.customSymphonyModeItems.count() < 32)
                    View.VISIBLE
                else
                    View.INVISIBLE
    }

}

/**
 * Each of these properties calls findViewById on every access with no caching, so they work only
 * after setContentView.
 */
private val CustomSymphonyModeEditActivity.toolbar: Toolbar
    get() = findViewById(ViewIds.toolbar)
private val CustomSymphonyModeEditActivity.a_custom_symphony_mode_btnAddNewItem: View
    get() = findViewById(ViewIds.a_custom_symphony_mode_btnAddNewItem)
private val CustomSymphonyModeEditActivity.a_custom_symphony_mode_txtName: EditText
    get() = findViewById(ViewIds.a_custom_symphony_mode_txtName)
private val CustomSymphonyModeEditActivity.a_custom_symphony_mode_txtStepInfo: TextView
    get() = findViewById(ViewIds.a_custom_symphony_mode_txtStepInfo)
private val CustomSymphonyModeEditActivity.a_custom_symphony_mode_recyclerView: RecyclerView
    get() = findViewById(ViewIds.a_custom_symphony_mode_recyclerView)
private val CustomSymphonyModeEditActivity.a_custom_symphony_mode_tvEmptyData: View
    get() = findViewById(ViewIds.a_custom_symphony_mode_tvEmptyData)
