/*
 * Plays local music on the phone and turns it into light colours for one device, working together
 * with a MusicViewModel built for that device and a MusicPlayer that wraps the media player and an
 * audio Visualizer. onCreateView builds the view model, and onViewCreated then creates the player
 * from it, attaches the button and seek-bar listeners and the LiveData observers, and calls
 * initData. Playback and file picking first check runtime permissions, and the results come back
 * with request codes 110 and 1. When an app-side style is active, a Handler posts a random colour
 * from colorList on a random timer. onStop hands playing audio to MusicService, onStart takes it
 * back, and onDestroyView releases the player.
 */
package welrerio.smartapp.device.control.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.media.audiofx.Visualizer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.base.BaseActivity
import app.colorful.adapter.ColorPieceAdapter
import app.main.device.control.dialog.MusicFilePickerDialog
import app.camera.run.MusicColorListener
import app.camera.run.MusicEmptyStateObserver
import app.camera.run.MusicInstructionObserver
import app.camera.run.MusicPlayerListener
import app.camera.run.MusicSeekBarListener
import app.camera.run.MusicStyleListCallback
import app.camera.run.MusicStyleObserver
import app.camera.run.PlayModeObserver
import app.camera.run.ShowDialogObserver
import app.camera.run.TrackListObserver
import app.control.model.Music
import app.control.model.MusicPlayer
import app.control.model.VisualizerDataListener
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import app.core.data.setVisible

import java.util.Random

import app.core.ViewIds

import unnamed.MusicClickListener as MusicButtonClickListener

import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.device.control.base.ui.MusicListBottomSheetFragment
import welrerio.smartapp.device.control.bean.MusicStyle
import welrerio.smartapp.device.control.service.MusicService
import welrerio.smartapp.device.control.viewmodels.MusicViewModel
import welrerio.smartapp.device.info.DeviceInfoActivity

class MusicFragment : DeviceControlFragmentBase() {
    /**
     * The JvmName fixes the getter name at getViewModel. The property is assigned in onCreateView
     * and read by onViewCreated and every observer, so any use before onCreateView throws.
     */
    @get:JvmName("getViewModel")
    internal lateinit var viewModel: MusicViewModel
    /**
     * Created in onViewCreated. onStop checks isInitialized before reading it, but onDestroyView
     * does not.
     */
    lateinit var musicPlayer: MusicPlayer
    var musicAdapter: ColorPieceAdapter = ColorPieceAdapter()
    /**
     * Shared by the auto-play tick, both for choosing a colour index and for choosing the next
     * delay.
     */
    private val random = Random()

    // one instance, so that onDestroyView removes the observer registered in onViewCreated
    private val musicObserver = Observer<Music?> { setMusic(it) }

    /**
     * The base class supplies the menu, and here the power and delay-switch items are hidden.
     * firstOrNull means a menu without those ids is left unchanged.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        menu.children.firstOrNull { it.itemId == R.id.menu_command_power }?.setVisible(false)
        menu.children.firstOrNull { it.itemId == R.id.menu_command_delay_switch }?.setVisible(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // only creates the shared factory instance; the result is not used
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
        // The factory takes the device id and command target from mainViewModel. This must run
        // before onViewCreated, which passes viewModel to MusicPlayer.
        viewModel = createViewModel(
            MusicViewModel::class.java, MusicViewModel.MusicViewModelFactory(
                mainViewModel.deviceId,
                mainViewModel.commandTarget,
                ServiceLocator.getDeviceDataLayer()
            )
        )
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.music_fragment, container, false)
    }

    override fun onDestroyView() {
        // currentMusic was registered with observeForever and is not tied to viewLifecycleOwner,
        // so it has to be removed here by hand. Otherwise setMusic would keep running and call
        // requireView after the view is gone.
        viewModel.currentMusic.removeObserver(musicObserver)
        // Drops any pending auto-play tick so handleMessage does not fire after teardown.
        autoPlayHandler.removeCallbacksAndMessages(null)

        // Resets the player state away from 1, so a later onStop does not start MusicService.
        musicPlayer.changeState(0)
        // 停止所有MusicPlayer中处理UI的线程
        musicPlayer.progressDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        // 处理频谱控件流程

        musicPlayer.visualizer?.let {
            // The visualizer is disabled, released and set to null so that startPlayback builds a
            // new one on the next view's session.
            it.enabled = false
            it.release()
            musicPlayer.visualizer = null
        }


        // 释放MediaPlayer对象
        musicPlayer.mediaPlayer.release()
        // The released player is dropped from the MusicPlayer here.
        musicPlayer.mediaPlayer = null

        // The view is gone, so background playback through the service is stopped as well.
        requireActivity().stopService(Intent(requireContext(), MusicService::class.java))

        super.onDestroyView()
    }

    /**
     * Shows the track name, or a placeholder for null, and passes the track to the player. When
     * the view model has needsStyleReset set, playback starts once and the flag is cleared. The
     * flag is cleared even if startPlayback only requested permissions.
     */
    private fun setMusic(music: Music?) {
        if (music != null) {
            music_name.text = music.name
        } else {
            music_name.setText(R.string.str_no_add_music)
        }
        musicPlayer.setCurrentMusic(music)

        viewModel.let {
            if (it.needsStyleReset) {
                startPlayback()

                it.needsStyleReset = false
            }
        }
    }

    fun showMusicList() {
        // Uses childFragmentManager, so the sheet belongs to this fragment. It is tagged with the
        // sheet's class name.
        MusicListBottomSheetFragment().show(
            childFragmentManager,
            MusicListBottomSheetFragment::class.java.simpleName
        )
    }

    /**
     * Runs only on API 23 or higher. Both RECORD_AUDIO, which the Visualizer needs, and
     * WRITE_EXTERNAL_STORAGE must be granted. Otherwise both are requested together under code
     * 110, and onRequestPermissionsResult calls back into this method once both are granted.
     */
    fun startPlayback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mArray = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val recodeAudio =
                parentActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            val write_external =
                parentActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (recodeAudio == PackageManager.PERMISSION_GRANTED && write_external == PackageManager.PERMISSION_GRANTED) {//6.0以上要同时获取两个权限
                // The visualizer is created lazily, at most once per player, on the media player's
                // audio session. Index 1 of getCaptureSizeRange is the largest capture size.
                // Capture runs at half the maximum rate, with waveform data on and FFT off, and
                // the data goes to VisualizerDataListener.
                if (musicPlayer.visualizer == null) {
                    musicPlayer.visualizer = Visualizer(musicPlayer.mediaPlayer.audioSessionId)
                    val mCR = Visualizer.getCaptureSizeRange()
                    musicPlayer.visualizer!!.captureSize = mCR[1]
                    musicPlayer.visualizer!!
                        .setDataCaptureListener(
                            VisualizerDataListener(musicPlayer),
                            Visualizer.getMaxCaptureRate() / 2, true, false
                        )
                }
                musicPlayer.visualizer!!.enabled = true // 显示频谱

                musicPlayer.mediaPlayer.start() // 开始播放
                // State 1 is set only if the start actually left the player playing. onStop relies
                // on this value.
                if (musicPlayer.mediaPlayer.isPlaying) {
                    musicPlayer.changeState(1)
                }
            } else {
                requestPermissions(mArray, 110)
            }
        }
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE, and asks for it under request code 1 when it is missing. Once
     * granted, the picker dialog opens, and the chosen files replace the view model's music list
     * through setMusicList.
     */
    fun pickLocalMusic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val REQUEST_EXTERNAL_STORAGE =
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permission =
                parentActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                //不具有获取权限需要的数组
                requestPermissions(REQUEST_EXTERNAL_STORAGE, 1)
            } else {
                MusicFilePickerDialog(requireContext(), object : MusicFilePickerDialog.OnFilePickedListener {
                    override fun onFilesPicked(files: ArrayList<Music>) {
                        viewModel.setMusicList(files)
                    }
                }).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only R.id.music does anything here: it opens DeviceInfoActivity with the device id under
        // the given extra key.
        if (item.itemId == R.id.music) {
            val intent = Intent(requireContext(), DeviceInfoActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "DEVICE_INFO_ACTIVITY_ARG_DEVICE_ID" to mainViewModel.deviceId
                )
            )
            startActivity(intent)
        }

        // The let block always yields true, so every menu item, whatever its id, is reported as
        // handled.
        return this@MusicFragment.let {
            true
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Each
     * message 4 pushes one colour to playingIndex and then schedules the next tick.
     */
    private var autoPlayHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // 4: auto-play tick, re-posted after a random delay
            if (msg.what == 4) {
                val currentStyle = viewModel.currentStyle.value
                // With a null or empty colorList the tick posts no colour, but it still schedules
                // the next one.
                if (viewModel.colorList.value != null && viewModel.colorList.value!!.isNotEmpty()) {
                    Log.i(
                        "FragmentMusic2",
                        "handleMessage: " + viewModel.colorList.value!!.size
                    )
                    // For example, with 3 colours nextInt(3) returns 0, 1 or 2, and that colour's
                    // toColor() is posted.
                    val index = random.nextInt(viewModel.colorList.value!!.size)
                    val color = viewModel.colorList.value!![index]
                    viewModel.playingIndex.postValue(
                        color.toColor()
                    )
                }

                // The delay depends on the style: ROCK waits 0–1 s, DEFAULT 0–4 s, and every other
                // style 0–9 s. For example, if nextInt(5) returns 3, the delay is 3000 ms. A
                // result of 0 sends the next tick at once.
                val timeout: Int = if (currentStyle == MusicStyle.ROCK) {
                    random.nextInt(2)
                } else if (currentStyle == MusicStyle.DEFAULT) {
                    random.nextInt(5)
                } else {
                    random.nextInt(10)
                }

                // Clears the queue so only one tick chain exists at a time.
                removeCallbacksAndMessages(null)
                sendEmptyMessageDelayed(
                    4,
                    (timeout * 1000).toLong()
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Becomes true only when the request was granted and the action was retried. In every
        // other case the code falls through to the settings prompt below.
        var permissionDialogShown = false
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionDialogShown = true
                    pickLocalMusic()
                }
            }
            110 -> {
                // Indices 0 and 1 follow the order of mArray in startPlayback: RECORD_AUDIO first,
                // then WRITE_EXTERNAL_STORAGE.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    permissionDialogShown = true
                    startPlayback()
                }
            }
        }
        // Any denied or cancelled request ends up here. When the system will no longer show a
        // rationale for the permission that was asked for, the user is offered the app settings
        // screen instead, because asking again would not prompt.
        if (!permissionDialogShown) {
            // The rationale is checked for WRITE_EXTERNAL_STORAGE for code 1 and for RECORD_AUDIO
            // for any other code. When the system would still show a rationale, nothing more
            // happens here.
            if (!shouldShowRequestPermissionRationale(if (requestCode == 1) Manifest.permission.WRITE_EXTERNAL_STORAGE else Manifest.permission.RECORD_AUDIO)) {
                val title = getString(R.string.permission_apply)
                val message = getString(R.string.apply_permission_message)
                parentActivity.showConfirmDialog(
                    title,
                    message,
                    object :
                        BaseActivity.ConfirmCallback {
                        override fun onConfirmed(isSuccess: Boolean) {
                            if (isSuccess) {
                                // The package: URI opens this app's details page in system
                                // settings.
                                val intent =
                                    Intent( // 跳转到应用程序设置界面
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:${WelrerioApp.instance.packageName}")
                                    )
                                startActivity(intent)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Together with onStart, this moves playback to MusicService while the fragment is not
     * visible, but only when the player is in state 1.
     */
    override fun onStop() {
        super.onStop()
        // state 1 is set by startPlayback once the player is playing
        if (::musicPlayer.isInitialized && musicPlayer.state == 1) {
            requireActivity().startService(Intent(requireContext(), MusicService::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        requireActivity().stopService(Intent(requireContext(), MusicService::class.java))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs viewModel from onCreateView, and it comes before the listener wiring, which
        // assigns musicPlayer.listener.
        musicPlayer = MusicPlayer(this, viewModel)

        recyclerView.adapter = musicAdapter
        musicAdapter.listener = MusicColorListener(this)

        seekBar.setOnSeekBarChangeListener(MusicSeekBarListener(this))
        musicPlayer.listener = MusicPlayerListener(this)
        // Every button gets the same listener type. An integer code from 0 to 6 tells them apart,
        // and this fragment is passed along.
        button.setOnClickListener(MusicButtonClickListener(1, this))
        btn_music_state.setOnClickListener(MusicButtonClickListener(2, this))
        btn_music_next.setOnClickListener(MusicButtonClickListener(3, this))
        btn_music_previous.setOnClickListener(MusicButtonClickListener(4, this))
        btn_add_music.setOnClickListener(MusicButtonClickListener(5, this))
        btn_music_list.setOnClickListener(MusicButtonClickListener(6, this))
        btn_music_play_model.setOnClickListener(MusicButtonClickListener(0, this))


        viewModel.colorItems.observe(
            viewLifecycleOwner,
            ShowDialogObserver(this)
        )
        viewModel.colorList.observe(
            viewLifecycleOwner,
            TrackListObserver(this)
        )
        viewModel.musicList.observe(

            viewLifecycleOwner,
            MusicEmptyStateObserver(this)
        )
        viewModel.stylesState.observe(
            viewLifecycleOwner,
            OneShotObserver(
                MusicStyleListCallback(
                    this
                )
            )
        )
        // Uses the stored musicObserver instance so that onDestroyView removes the same object.
        viewModel.currentMusic.observeForever(musicObserver)

        viewModel.currentStyle.observe(
            viewLifecycleOwner,
            MusicStyleObserver(
                this
            )
        )
        viewModel.playMode.observe(
            viewLifecycleOwner,
            PlayModeObserver(
                this
            )
        )
        viewModel.currentMusicTitle.observe(
            viewLifecycleOwner,
            MusicInstructionObserver(
                this
            )
        )

        // Runs after all observers are attached.
        viewModel.initData()

        // When mainViewModel reports that music is unsupported, the activity's unSupport_view is
        // shown. The rest of the screen stays wired.
        if (!sureSupport()) {
            requireActivity().findViewById<View>(R.id.unSupport_view).setVisible(true)
        }

    }

    /**
     * The app-side styles change the light's colour on a timer: a new one starts the ticks, a
     * device style stops them.
     */
    fun onStyleChanged(style: MusicStyle?) {
        // Clearing first means that switching between two app styles never leaves two tick chains
        // running. A null style or a device style just stops the ticks.
        autoPlayHandler.removeCallbacksAndMessages(null)
        if (style != null && !style.isDeviceMusicStyle) {
            autoPlayHandler.sendEmptyMessage(4)
        }
    }

    private fun sureSupport(): Boolean {
        return mainViewModel.isMusicSupported
    }
}

/**
 * Each getter calls findViewById on requireView on every access, with no caching, so it throws
 * when no view exists, for example after onDestroyView.
 */
private val MusicFragment.button: android.view.View
    get() = requireView().findViewById(ViewIds.button)
private val MusicFragment.btn_music_state: android.view.View
    get() = requireView().findViewById(ViewIds.btn_music_state)
private val MusicFragment.btn_music_next: android.view.View
    get() = requireView().findViewById(ViewIds.btn_music_next)
private val MusicFragment.btn_music_previous: android.view.View
    get() = requireView().findViewById(ViewIds.btn_music_previous)
private val MusicFragment.btn_add_music: android.view.View
    get() = requireView().findViewById(ViewIds.btn_add_music)
private val MusicFragment.btn_music_list: android.view.View
    get() = requireView().findViewById(ViewIds.btn_music_list)
private val MusicFragment.btn_music_play_model: android.view.View
    get() = requireView().findViewById(ViewIds.btn_music_play_model)
private val MusicFragment.music_name: android.widget.TextView
    get() = requireView().findViewById(ViewIds.music_name)
private val MusicFragment.recyclerView: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById(ViewIds.recyclerView)
private val MusicFragment.seekBar: android.widget.SeekBar
    get() = requireView().findViewById(ViewIds.seekBar)
