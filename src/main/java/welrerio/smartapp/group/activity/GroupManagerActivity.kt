/*
 * Edits a group's membership by moving devices between two sections, the current group members and
 * the other devices. Each section is inflated from the same titled layout with its own inner list.
 * The sections are placed into slots 0 and 1 of the outer list's StepImageAdapter. A tap moves an
 * item between the view model's groupItems and otherItems and then calls refreshLists, and the two
 * adapters show addItems and removeItems. Save calls onConfirm, while back and toolbar navigation
 * call cancelAndFinish first.
 */
package welrerio.smartapp.group.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import welrerio.smartapp.R
import app.core.ViewIds
import app.base.BaseActivity2
import app.data.AppUtils
import app.data.ServiceLocator
import app.group.adapter.GroupDeviceAdapter
import app.group.adapter.StepImageAdapter
import app.group.viewmodel.manager.GroupManagerViewModel
import welrerio.smartapp.main.view.UnlimitedRecyclerView

class GroupManagerActivity : BaseActivity2() {

    private lateinit var mViewmodel: GroupManagerViewModel
    /**
     * Read-only access to the view model for code outside this activity.
     */
    val viewModel get() = mViewmodel
    private val sectionAdapter = StepImageAdapter()
    private lateinit var currentGroupDevicesVeiw: View
    private lateinit var unCurrentGroupDevicesVeiw: View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_manager)
        // This is null only when the intent has no extras. A missing key with extras present gives
        // group id 0, and the screen carries on.
        val groupId = intent.extras?.getLong("GroupManagerActivity_GROUPID_KEY")
        if (groupId == null) {
            AppUtils.showToastResource(R.string.toast_system_failde)
            finish()
            return
        }
        mViewmodel = getViewModelWithFactory(
            GroupManagerViewModel::class.java,
            GroupManagerViewModel.GroupManagerViewModelFactory(groupId!!, ServiceLocator.getDeviceGroupManager()),
            true
        )
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener {
            mViewmodel.onConfirm()
        }
        findViewById<RecyclerView>(ViewIds.rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.rv).adapter = sectionAdapter
        findViewById<RecyclerView>(ViewIds.rv).addItemDecoration(StepImageAdapter.TopSpacingDecoration())



         // Passing the outer list as parent with attachToRoot false gives the row proper layout
         // params but leaves attaching to the adapter.
         currentGroupDevicesVeiw = layoutInflater.inflate(
            R.layout.item_title_recyclerview, findViewById<RecyclerView>(ViewIds.rv),
            false
        )
        (currentGroupDevicesVeiw.findViewById<TextView>(ViewIds.title)).text =
            getString(R.string.group_manager_current_group)
        val currentAdapter = GroupDeviceAdapter(R.drawable.remove_circle_24sp) {
            // A group must keep at least one device, so when groupItems holds exactly one entry
            // the tap only shows a toast.
            mViewmodel.let { viewModel ->
                if (viewModel.groupItems.size == 1){
                    AppUtils.showToastResource(R.string.toast_group_device)
                }else {
                    var removed = false
                    // An explicit iterator allows removal while looping. Every entry whose device
                    // id matches is removed, not just the first. For example, with members A, B
                    // and C, tapping B leaves A and C.
                    val iterator = viewModel.groupItems.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.device.id == it.device.id) {
                            iterator.remove()
                            removed = true
                        }
                    }
                    if (removed) {
                        // refreshLists runs only if something was removed and add reports that
                        // otherItems changed. If add returns false, the item is gone from
                        // groupItems but the lists are not refreshed.
                        if (viewModel.otherItems.add(it)) {
                            viewModel.refreshLists()
                        }
                    }
                }
            }
        }
        mViewmodel.let {
            currentGroupDevicesVeiw.findViewById<UnlimitedRecyclerView>(ViewIds.rv_content).adapter  = currentAdapter
            it.addItems.observe { currentAdapter.submitList(it) }
        }
        // Slot 0 is filled and announced before slot 1, so each inserted position matches a filled
        // slot.
        sectionAdapter.views[0] = currentGroupDevicesVeiw
        sectionAdapter.notifyItemRangeInserted(0, 1)

        unCurrentGroupDevicesVeiw = layoutInflater.inflate(
            R.layout.item_title_recyclerview, findViewById<RecyclerView>(ViewIds.rv),
            false
        )
        (unCurrentGroupDevicesVeiw.findViewById<TextView>(ViewIds.title)).text =
            getString(R.string.str_other_device)
        // The add direction has no size check, so any other device can be moved into the group.
        val unCurrentAdapter = GroupDeviceAdapter(R.drawable.add_circle_24dp
        ) {
            mViewmodel.let { viewModel ->
                var removed = false
                val iterator = viewModel.otherItems.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.device.id == it.device.id) {
                        iterator.remove()
                        removed = true
                    }
                }
                if (removed) {
                    if (viewModel.groupItems.add(it)) {
                        viewModel.refreshLists()
                    }
                }
            }
        }
        unCurrentGroupDevicesVeiw.findViewById<UnlimitedRecyclerView>(ViewIds.rv_content).adapter = unCurrentAdapter

        mViewmodel.let {
            it.removeItems.observe {
                unCurrentAdapter.submitList(it)
            }
        }
        sectionAdapter.views[1] = unCurrentGroupDevicesVeiw
        sectionAdapter.notifyItemRangeInserted(1, 1)
    }

    override fun onBackPressed() {
        // The view model's cancelAndFinish runs before the default back handling closes the
        // screen.
        mViewmodel.let {
            it.cancelAndFinish()
        }
        super.onBackPressed()
    }


}
