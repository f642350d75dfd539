/*
 * Applies a tapped custom mode. It first clears any selection in the built-in function list. It
 * then turns the custom mode's run type, speed and colors into a run-model command for the view
 * model's device. The custom list's adapter must be a CustomModeAdapter, and nothing is sent while
 * the view model has no status entity type.
 */
package app.camera.run

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import app.colorful.adapter.CustomModeAdapter
import app.command.CommandSender
import app.control.model.FunctionListItem as FunctionItem
import welrerio.smartapp.device.control.adapter.FunctionListAdapter
import welrerio.smarthomekit.device.sdk.bean.commad.LedRunModeType

class CustomModeItemClickListener(
    private val modeFragment: ModeListFragment,
    private val customFunctionListView: ListView
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val newList = modeFragment.internalFunctionView
        val adapter1 = newList.adapter
        val oldAdapter = adapter1 as? FunctionListAdapter
        // Only when some built-in item is selected is that list replaced with a fresh item list
        // and redrawn. If the adapter is of another type, this step is skipped.
        oldAdapter?.run {
            if (this.items.firstOrNull { it.isSelect } != null) {
                this.items = FunctionItem.getFunctionItems()
                this.notifyDataSetChanged()
            }
        }

        val adapter = customFunctionListView.adapter
        val modeItem = (adapter as CustomModeAdapter).items[position]
        val mainViewModel = modeFragment.getMainViewModel()
        val status = mainViewModel.status.value?.entityType


        // Types 1 to 3 map to run modes; any other value, 0 included, gives None.
        val runMode = when (modeItem.customModeItem.runModeType) {
            1 -> LedRunModeType.Gradual
            2 -> LedRunModeType.Juimp
            3 -> LedRunModeType.Strobe
            else -> LedRunModeType.None
        }

        // Speed is later divided by 100, so a speed of 50 is sent as 0.5.
        val speedFactor = modeItem.customModeItem.speed

        val colorList = IntArray(16)
        // Zero colors are dropped and the rest are packed from slot 0. So [red, 0, blue] fills
        // slots 0 and 1 and leaves the other 14 slots at 0.
        val colors = modeItem.modeColorItems.filter { it.colorInt != 0 }

        colors.forEachIndexed { index, item ->
            colorList[index] = item.colorInt
        }


        when (status) {
            null -> {
                // do nothing
            }

            else -> {
                CommandSender.sendRunModel(
                    mainViewModel.deviceId,
                    colorList,
                    speedFactor / 100f,
                    runMode,
                    status,
                    mainViewModel.commandTarget
                )
            }
        }
    }
}
