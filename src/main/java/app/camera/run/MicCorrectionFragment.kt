/*
 * Shows a microphone gain bar and keeps a binding to RecordService for as long as the view exists:
 * bound in onViewCreated and unbound in onDestroyView. When the connection arrives, the binder
 * gets the stored gain, and the service's listener sends each level it hears to the main view
 * model. The bar starts from the same stored value, with 50 as the default, and hands its changes
 * to MicSeekBarListener.
 */
package app.camera.run

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import app.core.ViewIds
import app.server.common.AppHelper
import welrerio.smartapp.R
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.service.RecordService

/**
 * Microphone correction: while the screen shows, the phone's microphone records through
 * RecordService, the level it hears goes to the light as the control view model's music level,
 * and the bar sets its gain live; the value is kept under "MicphoneCorrection".
 */
class MicCorrectionFragment : DeviceControlFragmentBase() {
    /**
     * Null until the service connects, and again after a disconnect or onDestroyView, so anything
     * that reads it must allow for null.
     */
    var recordBinder: RecordService.RecordBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recordBinder = service as? RecordService.RecordBinder
            // Uses the same key and default as the bar, so the service starts at the gain the bar
            // shows.
            recordBinder?.setVolume(AppHelper.getIntPref("MicphoneCorrection", 50))
            // Only the middle value reaches the light; the other two arguments of applyMusicLevel
            // are fixed at 0 and 0f.
            recordBinder?.service?.setListener { _, level, _ -> getMainViewModel().applyMusicLevel(0, level, 0f) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            recordBinder = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_mic_correction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val seekBar = view.findViewById<SeekBar>(ViewIds.seekBar)
        seekBar.progress = AppHelper.getIntPref("MicphoneCorrection", 50)
        seekBar.setOnSeekBarChangeListener(MicSeekBarListener(this))
        // Binding and unbinding both go through the activity and the same connection object, as
        // Android requires for unbindService.
        requireActivity().bindService(Intent(requireContext(), RecordService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared by hand because onServiceDisconnected is not called on a normal unbind.
        recordBinder = null
        requireActivity().unbindService(connection)
    }
}
