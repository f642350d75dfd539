/*
 * Switches a device between its own microphone and the phone's, and while the phone's microphone
 * is in use it streams recorded audio into an on-screen visualizer. The view model drives the
 * flow. A switch result of 1 binds RecordService and builds the AudioRenderer. A result of 0
 * unbinds the service and feeds the renderer a zeroed buffer. Once bound, the service sends each
 * audio chunk to the listener, which rescales it by the correction seek bar for the renderer;
 * later colour and sensitivity changes reach the service only while a binder is held in APP mode.
 */
package welrerio.smartapp.device.control.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.audiofx.Visualizer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import app.colorful.dialog.BottomDialogItem
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import app.databinding.DoubleMicFragmentBinding as FragmentDoubleMicBinding
import app.control.function.ui.MicColorDialog
import app.camera.run.ShowDialogAction as DefaultVisualizerRenderer
import app.camera.run.LayoutChangeListener
import app.camera.run.RetryClickListener
import app.visualizer.AudioDataBuffer
import app.visualizer.AudioRenderer
import okhttp3.internal.and
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.BottomListDialog
import welrerio.smartapp.device.control.bean.MicMode
import welrerio.smartapp.device.control.service.RecordService
import welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel

class FragmentDoubleMic : DeviceControlFragmentBase() {
    private lateinit var viewModel: DoubleMicViewModel
    private lateinit var binding: FragmentDoubleMicBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentDoubleMicBinding.inflate(inflater, container, false)
        // The view model is built for the device id and target held by the main view model, with
        // the shared device data layer.
        val factory = DoubleMicViewModel.Factory(mainViewModel.deviceId, mainViewModel.target,
                ServiceLocator.getDeviceDataLayer())
        viewModel = createViewModel(DoubleMicViewModel::class.java, factory)
        // Setting the lifecycle owner lets the layout's bound LiveData expressions update only
        // while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewReady() {}

    /** Reads the microphone settings from the device again. */
    fun retryMicInfo() {
        viewModel.initDeviceMicInfo()
    }

    /**
     * stopRecording runs before the renderer is dropped, so the renderer gets its zeroed buffer
     * first; the next startRecording then builds a new renderer for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopRecording()
        audioRenderer = null
    }

    /**
     * recordBinder is set only once the connection callback arrives, while serviceBound is set as
     * soon as bindService is called, so unbinding happens exactly once per bind.
     */
    private var recordBinder: RecordService.RecordBinder? = null
    private var serviceBound = false
    private val audioDataListener = RecordService.AudioDataListener { volume, factor, bytes ->
        mainViewModel.setVolume(volume)
        // Scale the signed samples by the correction seek bar and clamp them to a byte
        var ratio = binding.fMicSeekBarCorrection.progress / 45f
        // Above unity gain an extra 0.5 is added: progress 90 gives 2.0 and then 2.5, while
        // progress 45 gives exactly 1 and leaves samples unchanged.
        if (ratio > 1) ratio += .5f
        for (i in bytes!!.indices) {
            // Each byte is read as signed (-128..127) before scaling, so the scaled value keeps
            // its sign.
            var value = (bytes[i] * ratio).toInt()
            // With a ratio of 2.5, a sample of 60 becomes 150 and is clamped to 127, and any value
            // below -128 is set to -127.
            if (value > Byte.MAX_VALUE) value = Byte.MAX_VALUE.toInt()
            else if (value < Byte.MIN_VALUE) value = -Byte.MAX_VALUE.toInt()
            bytes[i] = value.toByte()
        }
        // The array is scaled in place and passed with half its size as the third argument, in the
        // same way stopRecording passes 128 bytes with 64.
        audioRenderer?.audioBuffer = AudioDataBuffer(bytes, 0, bytes.size / 2)
    }
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            if (service != null) {
                val binder = service as RecordService.RecordBinder
                recordBinder = binder
                binder.service.setListener(audioDataListener)
                // The service starts at the seek bar's current setting, because the sensitivity
                // observer only forwards later changes.
                binder.setVolume(binding.fMicSeekBarCorrection.progress)
                // Colours are pushed at connect time because the colour observer skips the service
                // while no binder exists.
                viewModel.colorList.value?.let { colors ->
                    binder.service.recordTask.indices = colors.map { color ->
                        color.color
                    }.toIntArray()
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    private var audioRenderer: AudioRenderer? = null
    private fun startRecording() {
        // Returns early once a connection has delivered its binder.
        if (recordBinder != null) return
        val intent = Intent(requireContext(), RecordService::class.java)
        requireActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        serviceBound = true
        if (audioRenderer == null) {
            val glView = binding.glView
            val range = Visualizer.getCaptureSizeRange()
            // Visualizer.getCaptureSizeRange returns the minimum and maximum capture sizes, so the
            // renderer is sized from the maximum, capped at 512 and halved: a maximum of 1024
            // gives 256.
            var maxSize = range[1]
            if (maxSize > 512) maxSize = 512
            audioRenderer = AudioRenderer(requireContext(), maxSize / 2)
            // A surface that is already available raises no listener callback, so the renderer is
            // handed it directly before it becomes the listener.
            if (glView.isAvailable)
                audioRenderer?.onSurfaceTextureAvailable(glView.surfaceTexture, glView.width, glView.height)
            glView.surfaceTextureListener = audioRenderer
            glView.addOnLayoutChangeListener(LayoutChangeListener(this))
            glView.requestLayout()
            audioRenderer!!.renderer = DefaultVisualizerRenderer()
        }
    }

    private fun stopRecording() {
        if (serviceBound) {
            recordBinder?.service?.setListener(null)
            recordBinder = null
            serviceBound = false
            requireActivity().unbindService(serviceConnection)
        }
        // Zeroed samples make the visualizer show silence once recording stops.
        audioRenderer?.let { it.audioBuffer = AudioDataBuffer(ByteArray(128), 0, 64) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        // Only the first result is checked, because each request asks for RECORD_AUDIO alone.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 10: start the app microphone, 11: switch to the app microphone
            when (requestCode) {
                10 -> startRecording()
                11 -> viewModel.switchMicMode(MicMode.APP, true)
            }
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            val title = getString(R.string.permission_apply)
            val message = getString(R.string.apply_permission_message)
            parentActivity.showConfirmDialog(title, message, object : BaseActivity.ConfirmCallback {
                override fun onConfirmed(user: Boolean) {
                    if (user) startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + requireActivity().packageName))
                            .also { prepareIntent(it) }, 121)
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer shows a retry dialog when the view model signals that loading the
        // microphone settings failed.
        viewModel.initEvent.observe(viewLifecycleOwner, OneShotObserver { _ ->
            parentActivity.showYesNoDialog(getString(R.string.str_tips),
                    getString(R.string.device_control_mic_info_failed),
                    getString(R.string.login_anonymous_continus),
                    getString(R.string.btn_str_retry), RetryClickListener(this))
        })
        viewModel.initDeviceMicInfo()

        // In APP mode, colour changes are sent to the record task as an int array of the colour
        // values.
        viewModel.colorList.observe { list ->
            if (viewModel.micModeState.value === MicMode.APP) {
                val binder = recordBinder
                if (binder != null) {
                    binder.service.recordTask.indices = list.map {
                        it.color
                    }.toIntArray()
                }
            }
        }
        // Other result values are ignored.
        viewModel.switchResultEvent.observe(viewLifecycleOwner, OneShotObserver { result ->
            when (result) {
                0 -> stopRecording()
                1 -> startRecording()
            }
        })
        binding.deviceMicLayout.setOnClickListener { viewModel.switchMicMode(MicMode.DEVICE, true) }
        binding.appMicLayout.setOnClickListener {
            // Runtime permissions exist only from API 23 onward, and request code 11 makes a grant
            // switch to APP mode.
            if (Build.VERSION.SDK_INT >= 23 &&
                    parentActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED)
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 11)
            else viewModel.switchMicMode(MicMode.APP, true)
        }
        binding.appMicToggle.setOnClickListener {
            MicColorDialog().show(childFragmentManager, null)
        }
        viewModel.sensitivity.observe { v ->
            if (viewModel.micModeState.value === MicMode.APP) recordBinder?.setVolume(v)
        }
        binding.appMicLabel.setOnClickListener {
            // Each item's Message.what carries the effect index, from 0 to 3, that is passed to
            // setEffectMode.
            val list = arrayListOf(BottomDialogItem(text = getString(R.string.txt_breathe), tag = Message.obtain().also { it.what = 0 }),
                    BottomDialogItem(text = getString(R.string.txt_gradual), tag = Message.obtain().also { it.what = 1 }),
                    BottomDialogItem(text = getString(R.string.txt_transition), tag = Message.obtain().also { it.what = 2 }),
                    BottomDialogItem(text = getString(R.string.txt_Strobe), tag = Message.obtain().also { it.what = 3 }))
            BottomListDialog.Builder(list) { item ->
                viewModel.setEffectMode(item.tag.what, true)
            }.show(childFragmentManager)
        }
        // Both icons and labels reflect the mode; the note text switches to the device tip only
        // for DEVICE mode.
        viewModel.micModeState.observe { mode ->
            binding.ivAppMic.isSelected = mode === MicMode.APP
            binding.ivDeviceMic.isSelected = mode === MicMode.DEVICE
            binding.tvDeviceMic.isSelected = mode === MicMode.DEVICE
            binding.tvAppMic.isSelected = mode === MicMode.APP
            binding.tvNote.text = getString(if (mode === MicMode.DEVICE)
                R.string.zg_mic_device_tips else R.string.mic_note)
        }
    }
}
