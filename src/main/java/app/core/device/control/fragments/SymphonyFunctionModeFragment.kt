/*
 * Shows a symphony light's built-in functions with a speed bar and a brightness bar, and sends the
 * chosen function to the light through the main view model. A tap on a list row and a release of
 * either bar both lead to sendSelected. sendSelected reads both bar positions at the moment it
 * runs instead of storing them, so each send pairs the last tapped function with the bars as they
 * stand.
 */
package app.core.device.control.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.control.model.FunctionListItem
import app.core.ViewIds
import welrerio.smartapp.R
import welrerio.smartapp.device.control.adapter.FunctionListAdapter
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase

/**
 * The function tab of a symphony light: the built-in functions with a speed and a brightness bar.
 * Tapping a function runs it at the bars' values; moving a bar sends the selected one again.
 */
class SymphonyFunctionModeFragment : DeviceControlFragmentBase() {
    /**
     * Null until the first row tap, so moving a bar before any tap sends nothing.
     */
    private var selected: FunctionListItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_symphony_function_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).adapter =
            FunctionListAdapter(FunctionListItem.getFunctionItems()) { item ->
                selected = item
                sendSelected()
            }
        val barListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Sends only when the finger lifts, so one drag gives one command rather than one per
            // progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                sendSelected()
            }
        }
        view.findViewById<SeekBar>(ViewIds.speedSeekBar).setOnSeekBarChangeListener(barListener)
        view.findViewById<SeekBar>(ViewIds.brightnessSeekBar).setOnSeekBarChangeListener(barListener)
    }

    private fun sendSelected() {
        val item = selected ?: return
        // The view is gone once the fragment's view is destroyed, and then nothing is sent.
        val root = view ?: return
        // Progress is scaled to a fraction, so a bar at 50 sends 0.5 and a bar at 0 sends 0.
        val speed = root.findViewById<SeekBar>(ViewIds.speedSeekBar).progress / 100f
        val brightness = root.findViewById<SeekBar>(ViewIds.brightnessSeekBar).progress / 100f
        getMainViewModel().sendMode(item.value, speed, brightness)
    }
}
