/*
 * Screen for managing a home's devices: a list that can be reordered by drag or swipe, a save
 * action and a confirmed delete of the selected devices. All state lives in
 * DeviceManagerViewModel, and the activity observes its values to build the list, enable the
 * delete button and show removal failures. The adapter and list are only built once sequenceMode
 * delivers a value, whose flag tells the adapter whether to use a linear layout.
 */
package welrerio.smartapp.main.home.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.base.BaseActivity2
import app.data.AppUtils
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import family.manager.adapter.DragSwipeCallback
import app.home.adapter.DeviceListAdapter
import app.ui.listener.NoOpBooleanCallback
import app.home.viewmodel.DeviceManagerViewModel
import welrerio.smartapp.R

class DeviceManagerActivity : BaseActivity2() {


    lateinit var viewModel: DeviceManagerViewModel
    lateinit var adapter: DeviceListAdapter

    /**
     * Type 0 saves through the view model and type 1 acts as back; any other type throws when
     * clicked.
     */
    private class ClickListener(private val type: Int, private val activity: DeviceManagerActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (type) {
                0 -> activity.viewModel.save()
                1 -> activity.onBackPressedDispatcher.onBackPressed()
                else -> throw NullPointerException()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_managent)

        viewModel = getViewModelWithFactory(DeviceManagerViewModel::class.java,
                DeviceManagerViewModel.DeviceManagerViewModelFactory(ServiceLocator.getHomeDataLayer()),
                true)


        // adapter is lateinit and only assigned here, so nothing may touch it before sequenceMode
        // emits.
        viewModel.sequenceMode.observe(this, OneShotObserver({ useLinearLayout ->
            adapter = DeviceListAdapter(viewModel, useLinearLayout)

            findViewById<RecyclerView>(ViewIds.recyclerView).also {
                it.adapter = adapter
                ItemTouchHelper(DragSwipeCallback(adapter)).attachToRecyclerView(it)
            }

            // Each emission replaces every item and redraws the whole list.
            viewModel.listItems.observe { list ->
                adapter.items.apply {
                    clear()
                    addAll(list)
                }
                adapter.notifyDataSetChanged()
            }
        }))


        findViewById<TextView>(ViewIds.btn_save).setOnClickListener(ClickListener(0, this))

        findViewById<TextView>(ViewIds.delete_btn).setOnClickListener {
            // The callback flag is true only when the user confirms; an empty selection then shows
            // a toast instead of deleting.
            showConfirmDialog(getString(R.string.title_device_manager_remove), getString(R.string.device_info_reset_device)) {
                if (it) {
                    if (viewModel.selectedDevices.isEmpty()) {
                        AppUtils.showToastResource(R.string.str_please_choose)
                    } else {
                        viewModel.deleteSelectItems()
                    }
                }
            }
        }

        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(ClickListener(1, this))


        // With nothing selected the delete button is disabled and grey; otherwise it is enabled
        // and takes the primary colour.
        viewModel.anySelected.observe {
            findViewById<TextView>(ViewIds.delete_btn).apply {
                isEnabled = it
                val color = if (it) ContextCompat.getColor(this@DeviceManagerActivity, R.color.colorPrimary) else Color.GRAY
                setTextColor(color)
                // Icon tinting uses an API 23 property, so older devices only get the text colour
                // change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundDrawableTintList = ColorStateList.valueOf(color)

                }
            }
        }


        // Each message from the view model is shown as the body of an OK dialog under the
        // removal-failure title.
        viewModel.toastMessage.observe(this, OneShotObserver({
            showOkDialog(getString(R.string.device_blew_remove_fail), it, NoOpBooleanCallback)
        }))


    }


}
