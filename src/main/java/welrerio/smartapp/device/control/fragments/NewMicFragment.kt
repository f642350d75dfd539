/*
 * Ties the microphone tab to a bound RecordService. The toggle either stops listening, asks for
 * RECORD_AUDIO (request 10), or binds the service. The connection callback stores the binder,
 * attaches the listener that forwards each colour to sendRgb, applies the current sensitivity and
 * marks the button on. stopRecording undoes these steps, and onDestroyView calls it so no binding
 * outlives the view the callback reads.
 */
package welrerio.smartapp.device.control.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import welrerio.smartapp.R
import welrerio.smartapp.device.control.service.RecordService

/**
 * The microphone tab of a light without its own microphone: the phone listens (RecordService)
 * and the light shows the colour the sound level meter picks. The button starts and stops
 * listening; the bar sets the sensitivity.
 */
class NewMicFragment : DeviceControlFragmentBase() {
    /**
     * Non-null only between onServiceConnected and a stop or disconnect. The toggle treats it as
     * "listening".
     */
    private var recordBinder: RecordService.RecordBinder? = null
    /**
     * Set as soon as bindService is called, before any connection arrives. A stop therefore still
     * unbinds while a connection is pending or after a disconnect.
     */
    private var bound = false

    /**
     * Only the colour is used; the other two callback values are ignored.
     */
    private val audioDataListener = RecordService.AudioDataListener { color, _, _ ->
        getMainViewModel().sendRgb(color)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            // A binder of another type is ignored, leaving the button unselected and recordBinder
            // null.
            val binder = service as? RecordService.RecordBinder ?: return
            recordBinder = binder
            binder.service.setListener(audioDataListener)
            // Bar moves made before the connection went nowhere. Here the bar's current progress,
            // for example 40, is pushed to the service.
            binder.setVolume(requireView().findViewById<SeekBar>(R.id.new_mic_seekBarSensitivity).progress)
            requireView().findViewById<ImageButton>(R.id.new_mic_btnToggle).isSelected = true
        }

        // bound stays true here, so a later stopRecording still unbinds.
        override fun onServiceDisconnected(name: ComponentName?) {
            recordBinder = null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_mic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.new_mic_btnToggle).setOnClickListener {
            if (recordBinder != null) {
                stopRecording()
            } else if (requireContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 10)
            } else {
                startRecording()
            }
        }
        view.findViewById<SeekBar>(R.id.new_mic_seekBarSensitivity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // With no binder yet, moving the bar changes only the bar. The value is applied on
                // connect.
                recordBinder?.setVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Must match the code used in the request. A denial or an empty result, as when the dialog
        // is cancelled, starts nothing.
        if (requestCode == 10 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording()
        }
    }

    private fun startRecording() {
        if (recordBinder != null) return
        requireActivity().bindService(Intent(requireContext(), RecordService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
        bound = true
    }

    private fun stopRecording() {
        // Makes stopping repeatable. Turning listening off and then destroying the view unbinds
        // only once.
        if (!bound) return
        // The listener is detached before unbinding so no further colours are sent to the light.
        recordBinder?.service?.setListener(null)
        recordBinder = null
        bound = false
        requireActivity().unbindService(serviceConnection)
        view?.findViewById<ImageButton>(R.id.new_mic_btnToggle)?.isSelected = false
    }

    override fun onDestroyView() {
        // Runs before super so the view is still there when the button is deselected.
        stopRecording()
        super.onDestroyView()
    }
}
