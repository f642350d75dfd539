/*
 * Shows the timers for one device or target in a list, with an add button and a status line. The
 * id and target from the intent build a TimerListViewModel. Its timers feed the adapter, and its
 * status message feeds a text view. Without both extras, the screen shows an error dialog and
 * closes.
 */
package welrerio.smartapp.device.control

import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.core.ViewIds
import app.base.BaseActivity
import app.base.BaseActivity2
import app.data.ServiceLocator
import app.colorful.adapter.TimerListAdapter

import unnamed.TimerClickListener

import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.viewmodels.TimerListViewModel
import welrerio.smartapp.device.control.viewmodels.TimerListViewModelFactory

class TimerListActivity : BaseActivity2() {
    /**
     * Left uninitialized when the extras check fails, so nothing may touch it on that path.
     */
    lateinit var viewModel: TimerListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_list)

        // Bundle.getLong returns 0 for an absent key, so these are null only when the intent
        // carries no extras at all.
        val operaId = intent.extras?.getLong("ARG_OPERA_ID")
        val targetType = intent.extras?.getInt("ARG_TARGET")
        if (operaId != null && targetType != null) {
            // targetType is used as an ordinal into CommandTarget and must be in range.
            viewModel = createViewModel(
                TimerListViewModel::class.java,
                TimerListViewModelFactory(operaId, CommandTarget.values()[targetType], ServiceLocator.getDeviceDataLayer()),
                true
            )
            findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener(TimerClickListener(0, this))

            val adapter = TimerListAdapter(this, viewModel)
            val listView = findViewById<ListView>(ViewIds.a_timer_list_listView)
            listView.setAdapter(adapter)
            // The list shows the no-timer text whenever the adapter reports no items.
            listView.setEmptyView(findViewById<TextView>(ViewIds.a_timer_list_tvNoTimer))

            // Each emission replaces the adapter's items wholesale and then redraws the list.
            observe(viewModel.timers) {
                adapter.setItems(it)
                adapter.notifyDataSetChanged()
            }

            observe(viewModel.statusMessage) {
                findViewById<TextView>(ViewIds.a_timer_list_tvTime).text = it
            }

            findViewById<ImageButton>(ViewIds.a_timer_list_btnAddTimer).setOnClickListener(TimerClickListener(1, this))
            findViewById<LinearLayout>(ViewIds.a_timer_list_layTime).setOnClickListener(TimerClickListener(2, this))
        } else {
            // Confirming closes the screen whatever the confirmed flag says.
            showOkDialog(getString(R.string.str_tips), getString(R.string.toast_system_failde), object : BaseActivity.ConfirmCallback {
                override fun onConfirmed(confirmed: Boolean) {
                    finish()
                }
            })
        }
    }
}
