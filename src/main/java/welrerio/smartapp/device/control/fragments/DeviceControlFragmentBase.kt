/*
 * Base for the device control fragments. In onCreate it fetches the DeviceControlViewModel through
 * the activity's ViewModelStore, and getMainViewModel returns that lateinit field, so it must not
 * be called before onCreate. The options menu shows every item, and the power icon follows the
 * online state. getControlContext requires a ControlContextActivity host. onResume calls the
 * onViewReady hook on every resume.
 */
package welrerio.smartapp.device.control.fragments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import app.base.BaseFragment2
import app.base.ControlContextActivity
import app.control.viewmodel.DeviceControlViewModel
import welrerio.smartapp.R
import welrerio.smartapp.core.device.data.context.ControlContext

abstract class DeviceControlFragmentBase : BaseFragment2() {
    private lateinit var mainViewModel: DeviceControlViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val activity = requireActivity()
        // The store used is the activity's, not this fragment's.
        mainViewModel = getViewModelWithStore<DeviceControlViewModel>(
            DeviceControlViewModel::class.java,
            activity.viewModelStore,
            true
        ) as DeviceControlViewModel
    }

    fun getMainViewModel(): DeviceControlViewModel {
        return mainViewModel
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val N = menu.size()
        // Every inflated item is made visible, whatever its resource set.
        for (i in 0 until N) {
            val item = menu.getItem(i)
            item.isVisible = true
        }
        val powerMenu = menu.findItem(R.id.menu_command_power)
        if (powerMenu != null) {
            // Observes only when the menu has a power item; the icon switches between open and
            // closed with the light's power state.
            mainViewModel.online.observe { powerOn: Boolean ->
                powerMenu.setIcon(if (powerOn) R.drawable.ic_power_open else R.drawable.ic_power_close)
            }
        }
    }

    fun getControlContext(): ControlContext {
        val activity = requireActivity()
        // Any other host activity makes this throw IllegalArgumentException instead of returning a
        // context.
        if (activity !is ControlContextActivity) throw IllegalArgumentException("Fragment not attach to BaseControlActivity")
        return activity.controlContext
    }

    override fun onViewReady() {}

    override fun onResume() {
        super.onResume()
        // Subclasses get onViewReady on each resume, not only the first.
        onViewReady()
    }
}
