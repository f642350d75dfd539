/*
 * Runs a music-reactive light mode screen. Two horizontal banner carousels pick an effect, seek
 * bars and radio groups set colors, sensitivity and brightness, and a pair of mic toggles choose
 * between the device microphone and the app microphone. Mode, mic, loop and page changes call
 * sendSymphonyState, which waits 300 ms and then sends command 33 with a parameter map through
 * GroupManager or DeviceManager, depending on the command target. When the app mic is on and
 * available, RecordService is bound and its audio listener sends volume commands (34), throttled
 * by the volumeSending flag that state sends also hold. The carousels are filled in a one-shot
 * layout callback, so the banner lists and adapters exist only after first layout.
 */
package app.camera.run

import android.Manifest
import android.content.ComponentName
import android.content.Context.BIND_AUTO_CREATE
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import wifi.util.ColorUtils
import welrerio.smartapp.R
import app.core.ViewIds
import app.command.CommandPool
import app.device.DeviceManager
import app.group.GroupManager
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.service.RecordService
import d.a.a.a.s0.j.banner.BannerAdapter
import d.a.a.a.s0.j.banner.BannerItem
import d.a.a.a.s0.j.banner.BannerScaleHelper
import welrerio.smartapp.device.control.view.SymphonyView.AutoFilingRecyclerView.AutoFilingRecyclerView
import app.data.ServiceLocator
import unnamed.RadioChangeListener
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smarthomekit.device.sdk.bean.enums.ZGSendCommandMode

/**
 * Screen state lives in plain fields that sendSymphonyState reads when its delayed send runs, not
 * when it is called, so a burst of changes all send the latest values.
 */
class SymphonyMusicModeFragment : DeviceControlFragmentBase() {
    /**
     * Holds 30 items, filled only in the first global layout callback; bannerAdapter is lateinit
     * and throws if read before that callback runs.
     */
    val banners1 = ArrayList<BannerItem>()
    lateinit var bannerAdapter: BannerAdapter
    @JvmField var bannerScroller: BannerScaleHelper? = null

    val banners2 = ArrayList<BannerItem>()
    lateinit var bannerAdapter2: BannerAdapter
    @JvmField var bannerScroller2: BannerScaleHelper? = null

    /**
     * True when any button other than btn_mode_1 is checked; it decides which carousel, color and
     * seek bars feed the command.
     */
    @JvmField var stripMode = false
    /**
     * Both this and appMicOn must be true for recording to be bound and for sym_device_mic to go
     * out as false.
     */
    var appMicAvailable = false // app麦克风可用
    var appMicOn = false
    /**
     * In loop mode "mode" is sent as 255, both color seek bars are enabled, and the page listeners
     * leave those bars as they are.
     */
    @JvmField var loopMode = false
    @JvmField var isReady = true

    /**
     * These hold raw adapter positions such as 300000, not list indices; they are reduced modulo
     * the list size (30 and 16 items) to look up an item, and the item's number (index + 1) goes
     * out as "mode".
     */
    var banner1Progress = 0
    var banner2Progress = 0

    /**
     * In music mode pointColor and colColor go out separately; in strip mode stripColor is sent
     * under both color keys.
     */
    var pointColor = Color.RED
    var colColor = Color.RED
    var stripColor = Color.RED

    /**
     * Used only in music mode; strip mode reads sb_light_2's progress directly at send time.
     */
    @JvmField var brightness = 100

    /**
     * Set when the service connects; cleared whenever recording is disabled or the view is
     * destroyed.
     */
    var recordBinder: RecordService.RecordBinder? = null
    /**
     * Non-null means a bind is outstanding; each unbind path nulls it so unbindService is not
     * called twice for the same connection.
     */
    var serviceConnection: RecordServiceConnection? = null
    /**
     * Created first in onViewCreated on the main looper; any sendSymphonyState call before that
     * throws because the property is still uninitialized.
     */
    lateinit var handler: Handler

    companion object {
        fun updateAppMic(fragment: SymphonyMusicModeFragment, select: Boolean) {
            fragment.setMicSelected(select)
        }

        fun getBannerAdapter(fragment: SymphonyMusicModeFragment): BannerAdapter {
            return fragment.bannerAdapter
        }

        fun getBannerAdapter2(fragment: SymphonyMusicModeFragment): BannerAdapter {
            return fragment.bannerAdapter2
        }

        /**
         * Needs the layout callback to have filled both lists, since the modulo by an empty list's
         * size throws ArithmeticException. Leaving loop mode restores each bar from the current
         * item's isTinted; with the starting positions 300000 % 30 = 0 and 1300000 % 16 = 0, both
         * look at the first item.
         */
        fun setLoopMode(fragment: SymphonyMusicModeFragment, loopMode: Boolean) {
            fragment.loopMode = loopMode
            fragment.requireView().findViewById<ImageView>(ViewIds.iv_top)
                .setImageResource(if (loopMode) R.drawable.loop2 else R.drawable.loop1)
            if (loopMode) {
                fragment.setSeekBarEnabled(fragment.requireView().findViewById(ViewIds.sb_col), true)
                fragment.setSeekBarEnabled(fragment.requireView().findViewById(ViewIds.sb_color), true)
            } else {
                fragment.setSeekBarEnabled(
                    fragment.requireView().findViewById(ViewIds.sb_col),
                    fragment.banners1[fragment.banner1Progress % fragment.banners1.size].isTinted
                )
                fragment.setSeekBarEnabled(
                    fragment.requireView().findViewById(ViewIds.sb_color),
                    fragment.banners2[fragment.banner2Progress % fragment.banners2.size].isTinted
                )
            }
            fragment.sendSymphonyState()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_symphony_music_mode, container, false)
    }

    /**
     * The handler is created before any listener is wired because the setup below fires listeners
     * that post sends.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        handler = Handler(requireContext().mainLooper)

        var displayMetrics = requireActivity().resources.displayMetrics
        // The carousel height follows the screen width: for 1080 px, 1080 * 0.93 = 1004.4,
        // truncated to 1004, then 1004 * 574 / 1004 = 574 px. Both carousels get the same height.
        var height = (displayMetrics.widthPixels * 0.93f).toInt() * 574 / 1004.0f
        var layoutParams = view.findViewById<AutoFilingRecyclerView>(ViewIds.banner).layoutParams
        layoutParams.height = height.toInt()
        view.findViewById<AutoFilingRecyclerView>(ViewIds.banner).layoutParams = layoutParams
        layoutParams = view.findViewById<AutoFilingRecyclerView>(ViewIds.banner2).layoutParams
        layoutParams.height = height.toInt()
        view.findViewById<AutoFilingRecyclerView>(ViewIds.banner2).layoutParams = layoutParams
        // Switching modes shows one of two parallel sets of views (the plain ids for music mode,
        // the _2 ids for strip mode); iv_top stays visible in both.
        view.findViewById<RadioGroup>(ViewIds.rg_sym_mode).setOnCheckedChangeListener {
                _, checkedId ->
            stripMode = checkedId != ViewIds.btn_mode_1
            view.findViewById<LinearLayout>(R.id.ll_device_mic).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_device_mic_2).visibility = if (stripMode) View.VISIBLE else View.GONE
            view.findViewById<LinearLayout>(R.id.ll_symphony).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_symphony_2).visibility = if (stripMode) View.VISIBLE else View.GONE
            view.findViewById<ImageView>(R.id.iv_mic).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<ImageView>(ViewIds.iv_play).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_play_2).visibility = if (stripMode) View.VISIBLE else View.GONE
            view.findViewById<ImageView>(ViewIds.iv_top).visibility = View.VISIBLE

            view.findViewById<SeekBar>(ViewIds.sb_color).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<SeekBar>(ViewIds.sb_col).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<SeekBar>(R.id.sb_color_2).visibility = if (stripMode) View.VISIBLE else View.GONE
            view.findViewById<SeekBar>(ViewIds.sb_light_2).visibility = if (stripMode) View.VISIBLE else View.GONE
            view.findViewById<SeekBar>(ViewIds.sb_point).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<SeekBar>(ViewIds.sb_sensitive).visibility = if (stripMode) View.GONE else View.VISIBLE
            view.findViewById<SeekBar>(ViewIds.sb_sensitive_2).visibility = if (stripMode) View.VISIBLE else View.GONE

            // Strip mode shows the device mic as selected in its own views without changing
            // appMicOn. Music mode reapplies setMicSelected(appMicOn), which also posts a send and
            // rebinds or unbinds recording, so switching to music mode posts two sends.
            if (stripMode) {
                view.findViewById<ImageView>(ViewIds.iv_top).setImageResource(R.drawable.sym_strip_1)
                view.findViewById<TextView>(R.id.tv_device_mic_2).setTextColor(0xFFFFFFFF.toInt())
                view.findViewById<TextView>(R.id.tv_app_mic_2).setTextColor(0xFF888888.toInt())
                view.findViewById<ImageView>(R.id.iv_device_mic_2).setImageResource(R.drawable.microphone_select)
                view.findViewById<ImageView>(R.id.iv_app_mic_2).setImageResource(R.drawable.microphone_unselect)
            } else {
                view.findViewById<ImageView>(ViewIds.iv_top).setImageResource(R.drawable.sym_music_1)
                setMicSelected(appMicOn)
            }
            sendSymphonyState()
        }
        // Checking this button can fire the mode listener above, which reaches the handler through
        // sendSymphonyState.
        view.findViewById<RadioButton>(ViewIds.btn_mode_1).isChecked = true
        // Starts on the device mic. This posts one send, and its unbind step does nothing because
        // no connection exists yet.
        setMicSelected(false)
        view.findViewById<SeekBar>(ViewIds.sb_point).setOnSeekBarChangeListener(SymphonyPointSeekListener(this))
        view.findViewById<SeekBar>(ViewIds.sb_col).setOnSeekBarChangeListener(ColSeekListener(this))
        view.findViewById<SeekBar>(ViewIds.sb_color).setOnSeekBarChangeListener(ColorSeekListener(this))
        view.findViewById<SeekBar>(ViewIds.sb_sensitive).setOnSeekBarChangeListener(SensitiveSeekListener(this))

        view.findViewById<SeekBar>(ViewIds.sb_light).setOnSeekBarChangeListener(LightSeekListener(this))
        view.findViewById<SeekBar>(ViewIds.sb_light_2).setOnSeekBarChangeListener(Light2SeekListener(this))
        view.findViewById<SeekBar>(ViewIds.sb_sensitive_2).setOnSeekBarChangeListener(Sensitive2SeekListener(this))

        view.findViewById<LinearLayout>(ViewIds.app_mic).setOnClickListener(AppMicClickListener(this))
        view.findViewById<LinearLayout>(ViewIds.device_mic).setOnClickListener(DeviceMicClickListener(this))
        view.findViewById<ImageView>(ViewIds.iv_play).setOnClickListener(PlayClickListener(this))
        view.findViewById<ImageView>(ViewIds.iv_top).setOnClickListener(LoopModeClickListener(this))

        view.findViewById<RadioGroup>(ViewIds.ll_1).setOnCheckedChangeListener(RadioChangeListener(0, this))
        view.findViewById<RadioGroup>(ViewIds.ll_2).setOnCheckedChangeListener(RadioChangeListener(1, this))
        // These start checked; the banner1 page listener later checks or unchecks them from each
        // item's group.
        view.findViewById<RadioButton>(ViewIds.rd_point).isChecked = true
        view.findViewById<RadioButton>(ViewIds.rd_sensitive).isChecked = true

        // The listener removes itself first, so later layouts do not run this again. The clear()
        // calls keep the lists at exactly 30 and 16 items.
        view.findViewById<AutoFilingRecyclerView>(ViewIds.banner).viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val bannerRecyclerView = requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner)
                bannerRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                banners1.clear()
                banners1.add(BannerItem(1, R.drawable.banner_1_1, R.drawable.banner_1_2, false, false, 1))
                banners1.add(BannerItem(2, R.drawable.banner_1_1, R.drawable.banner_1_2, false, true, 1))
                banners1.add(BannerItem(3, R.drawable.banner_1_1, R.drawable.banner_1_2, false, true, 2))
                banners1.add(BannerItem(4, R.drawable.banner_2_1, R.drawable.banner_2_2, false, false, 1))
                banners1.add(BannerItem(5, R.drawable.banner_2_1, R.drawable.banner_2_2, false, true, 3))
                banners1.add(BannerItem(6, R.drawable.banner_2_1, R.drawable.banner_2_2, false, true, 4))
                banners1.add(BannerItem(7, R.drawable.banner_3_1, R.drawable.banner_3_2, false, false, 1))
                banners1.add(BannerItem(8, R.drawable.banner_3_1, R.drawable.banner_3_2, false, true, 1))
                banners1.add(BannerItem(9, R.drawable.banner_3_1, R.drawable.banner_3_2, false, true, 2))
                banners1.add(BannerItem(10, R.drawable.banner_4_1, R.drawable.banner_4_2, false, false, 1))
                banners1.add(BannerItem(11, R.drawable.banner_4_1, R.drawable.banner_4_2, false, true, 3))
                banners1.add(BannerItem(12, R.drawable.banner_4_1, R.drawable.banner_4_2, false, true, 4))
                banners1.add(BannerItem(13, R.drawable.banner_5_1, R.drawable.banner_5_2, false, false, 1))
                banners1.add(BannerItem(14, R.drawable.banner_5_1, R.drawable.banner_5_2, false, true, 1))
                banners1.add(BannerItem(15, R.drawable.banner_5_1, R.drawable.banner_5_2, false, true, 2))
                banners1.add(BannerItem(16, R.drawable.banner_6_1, R.drawable.banner_6_2, false, false, 1))
                banners1.add(BannerItem(17, R.drawable.banner_6_1, R.drawable.banner_6_2, false, true, 3))
                banners1.add(BannerItem(18, R.drawable.banner_6_1, R.drawable.banner_6_2, false, true, 4))
                banners1.add(BannerItem(19, R.drawable.banner_7_1, R.drawable.banner_7_2, true, false, 1))
                banners1.add(BannerItem(20, R.drawable.banner_7_1, R.drawable.banner_7_2, true, true, 1))
                banners1.add(BannerItem(21, R.drawable.banner_7_1, R.drawable.banner_7_2, true, true, 2))
                banners1.add(BannerItem(22, R.drawable.banner_8_1, R.drawable.banner_8_2, true, false, 1))
                banners1.add(BannerItem(23, R.drawable.banner_8_1, R.drawable.banner_8_2, true, true, 3))
                banners1.add(BannerItem(24, R.drawable.banner_8_1, R.drawable.banner_8_2, true, true, 4))
                banners1.add(BannerItem(25, R.drawable.banner_9_1, R.drawable.banner_9_2, false, false, 1))
                banners1.add(BannerItem(26, R.drawable.banner_9_1, R.drawable.banner_9_2, false, true, 1))
                banners1.add(BannerItem(27, R.drawable.banner_9_1, R.drawable.banner_9_2, false, true, 2))
                banners1.add(BannerItem(28, R.drawable.banner_10_1, R.drawable.banner_10_2, true, false, 1))
                banners1.add(BannerItem(29, R.drawable.banner_10_1, R.drawable.banner_10_2, true, true, 1))
                banners1.add(BannerItem(30, R.drawable.banner_10_1, R.drawable.banner_10_2, true, true, 2))

                //banner1
                val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                val banner1 = requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner)
                banner1.layoutManager = layoutManager
                bannerAdapter = BannerAdapter(banners1)
                requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner).adapter = bannerAdapter
                bannerScroller = BannerScaleHelper()
                // 300000 is a multiple of 30, so the carousel starts on the first item (index 0,
                // sent as mode 1). banner1Progress is set to match because no page event has fired
                // yet.
                bannerScroller!!.initialPosition = 300000
                banner1Progress = 300000
                bannerScroller!!.attachToRecyclerView(requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner))

                // banner2
                banners2.clear()
                banners2.add(BannerItem(1, R.drawable.banner1, false))
                banners2.add(BannerItem(2, R.drawable.banner2, false))
                banners2.add(BannerItem(3, R.drawable.banner3, false))
                banners2.add(BannerItem(4, R.drawable.banner4, false))
                banners2.add(BannerItem(5, R.drawable.banner5, false))
                banners2.add(BannerItem(6, R.drawable.banner6, false))
                banners2.add(BannerItem(7, R.drawable.banner7, false))
                banners2.add(BannerItem(8, R.drawable.banner8, false))
                banners2.add(BannerItem(9, R.drawable.banner9, false))
                banners2.add(BannerItem(10, R.drawable.banner10, false))
                banners2.add(BannerItem(11, R.drawable.banner11, true))
                banners2.add(BannerItem(12, R.drawable.banner12, false))
                banners2.add(BannerItem(13, R.drawable.banner13, false))
                banners2.add(BannerItem(14, R.drawable.banner14, true))
                banners2.add(BannerItem(15, R.drawable.banner15, true))
                banners2.add(BannerItem(16, R.drawable.banner16, false))

                val layoutManager2 = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                val banner2 = requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner2)
                banner2.layoutManager = layoutManager2
                bannerAdapter2 = BannerAdapter(banners2)
                requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner2).adapter = bannerAdapter2
                bannerScroller2 = BannerScaleHelper()
                // 1300000 = 16 * 81250, so this carousel also starts on its first item, sent as
                // mode 1 in strip mode.
                bannerScroller2!!.initialPosition = 1300000
                banner2Progress = 1300000
                bannerScroller2!!.attachToRecyclerView(requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner2))

                // The branches reduce to one rule: sb_col is enabled only when the item is tinted,
                // appMicOn is set and loopMode is off. It is disabled in the other cases without
                // loop mode, and left alone in loop mode.
                requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner).setOnPageChangeListener(object :
                    AutoFilingRecyclerView.OnPageChangeListener {
                    override
                    fun onPageSelected(position: Int) {
                        var position = position
                        banner1Progress = position
                        position %= banners1.size
                        if (banners1[position].isTinted) {
                            if (appMicOn && !loopMode) {
                                setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_col), true)
                            } else if (!loopMode) {
                                setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_col), false)
                            }
                        } else if (appMicOn && !loopMode) {
                            setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_col), false)
                        } else if (!loopMode) {
                            setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_col), false)
                        }
                        // Both radio buttons are checked when the current item's group is not 1
                        // and unchecked when it is.
                        requireView().findViewById<RadioButton>(ViewIds.rd_point).isChecked = banners1[position].group != 1
                        requireView().findViewById<RadioButton>(ViewIds.rd_sensitive).isChecked =
                            banners1[position].group != 1

                        // Page changes send only in music mode with the app mic on, so strip-mode
                        // carousel changes are not sent from here.
                        if (!stripMode && appMicOn) {
                            sendSymphonyState()
                        }
                    }
                })
                requireView().findViewById<AutoFilingRecyclerView>(ViewIds.banner2).setOnPageChangeListener(object :
                    AutoFilingRecyclerView.OnPageChangeListener {
                    override
                    fun onPageSelected(position: Int) {
                        val position = position
                        banner2Progress = position
                        // The literal 16 matches the 16 items added to banners2. For example,
                        // position 1300005 gives index 5, sent as mode 6 in strip mode.
                        val num = position % 16
                        if (banners2[num].isTinted) {
                            if (appMicOn && !loopMode) {
                                setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_color), true)
                            } else if (!loopMode) {
                                setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_color), false)
                            }
                        } else if (appMicOn && !loopMode) {
                            setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_color), false)
                        } else if (!loopMode) {
                            setSeekBarEnabled(requireView().findViewById<SeekBar>(ViewIds.sb_color), false)
                        }
                        if (!stripMode && appMicOn) {
                            sendSymphonyState()
                        }
                    }
                })
            }
        })
    }

    // Looks a view up in the fragment's root view; null once the view is gone.
    fun findCachedView(resId: Int): View? = view?.findViewById(resId)

    /**
     * Calls requireActivity on every access, so it throws once the fragment is detached.
     */
    private val hostActivity get() = requireActivity()

    /**
     * The main view model supplies the deviceId and commandTarget that address every command sent
     * here.
     */
    private fun currentDevice() = getMainViewModel()

    /**
     * The last pending send runs before super.onDestroyView, so requireView inside it still finds
     * the seek bars.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        pendingSend?.run()
        super.onDestroyView()
        recordBinder = null
        if (serviceConnection != null) {
            hostActivity.unbindService(serviceConnection!!)
        }
        serviceConnection = null
    }

    /**
     * Any existing connection is dropped first, so only one connection is held. BIND_AUTO_CREATE
     * starts the service if it is not running.
     */
    fun bindRecordService() {
        if (serviceConnection != null) {
            hostActivity.unbindService(serviceConnection!!)
        }
        serviceConnection = RecordServiceConnection()
        hostActivity.bindService(
            Intent(
                hostActivity,
                RecordService::class.java
            ), serviceConnection!!, BIND_AUTO_CREATE
        )
    }

    /**
     * On Android M and above without RECORD_AUDIO, this only requests the permission (request code
     * 110) and binds nothing in this call.
     */
    fun setRecordingEnabled(enable: Boolean) {
        if (!enable) {
            recordBinder = null
            if (serviceConnection != null) {
                hostActivity.unbindService(serviceConnection!!)
            }
            serviceConnection = null
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requireActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 110)
            } else {
                bindRecordService()
            }
        } else {
            bindRecordService()
        }
    }

    /**
     * When false, both sendSymphonyState and the audio callback send nothing.
     */
    var volumeEnabled = true

    /**
     * Every call posts its own send, which runs 300 ms later; if the view goes first, onDestroyView
     * drops them and sends at once. Only the pending reset of volumeSending is cancelled. The flag
     * stays set until 100 ms after a send, which keeps volume commands from interleaving with a
     * state command.
     */
    fun sendSymphonyState() {
        if (!volumeEnabled) {
            return
        }
        volumeSending = true
        // Removing the pending flag reset stops an earlier send's 100 ms timer from clearing
        // volumeSending while this send is still waiting.
        handler.removeCallbacks(clearSendingFlag)
        handler.postDelayed(Runnable {
            pendingSend = null
            // sym_device_mic is true unless the app mic is both on and available. mode is 255 in
            // loop mode, otherwise position % 16 + 1 in strip mode or position % 30 + 1 in music
            // mode; for example, banner1Progress 300007 sends 8. Sensitivity and strip brightness
            // are read from the seek bars at send time.
            val command = CommandPool.obtain(
                currentDevice().deviceId, 33, mapOf(
                    Pair("sym_device_mic", !(appMicOn && appMicAvailable)),
                    Pair("sym_strip_mode", stripMode),
                    Pair("mode", if (loopMode) 255 else (if (stripMode) banner2Progress % 16 + 1 else banner1Progress % 30 + 1)),
                    Pair("sym_point_color", if (stripMode) stripColor else pointColor),
                    Pair("sym_col_color", if (stripMode) stripColor else colColor),
                    Pair(
                        "sensitive",
                        if (stripMode) requireView().findViewById<SeekBar>(ViewIds.sb_sensitive_2).progress else requireView().findViewById<SeekBar>(
                            ViewIds.sb_sensitive
                        ).progress
                    ),
                    Pair(
                        "brightness",
                        if (stripMode) requireView().findViewById<SeekBar>(ViewIds.sb_light_2).progress else brightness
                    ),
                ), currentDevice().commandTarget
            )
            // Ordinal 1 goes to GroupManager. Ordinals 0 and 2 go to DeviceManager, flagged local
            // only for WifiLocalDevice. Any other ordinal sends nothing but still recycles the
            // command.
            when (command.target.ordinal) {
                1 -> GroupManager.sendCommand(
                    command.deviceId, command.commandId, command.params, ZGSendCommandMode.ZGSendCommandModeAuto
                )
                0, 2 -> {
                    val isLocal = command.target == CommandTarget.WifiLocalDevice
                    (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                        command.deviceId, isLocal, command.commandId, command.params, false,
                        ZGSendCommandMode.ZGSendCommandModeAuto
                    )
                }
            }
            // hand the sent command back to the pool
            CommandPool.recycle(command)

            // volumeSending stays true for 100 ms after the send, which blocks volume commands in
            // that window.
            handler.postDelayed(clearSendingFlag, 100L)
        }.also { pendingSend = it }, 300L)

    }

    /** The last send posted, cleared when any send runs (each reads the state as it is then). */
    var pendingSend: Runnable? = null

    /**
     * Shared by state and volume sends. It is set when sendSymphonyState is called and cleared
     * only by clearSendingFlag.
     */
    var volumeSending = false

    /**
     * A single fixed instance, so removeCallbacks in sendSymphonyState can cancel the exact reset
     * that was posted.
     */
    val clearSendingFlag = object : Runnable {
        override fun run() {
            volumeSending = false
        }
    }

    /**
     * The ratio is passed to ColorUtils.interpolate with the bounds 0..1 and 0..150 and truncated
     * to Int. Samples that arrive while volumeSending is set are dropped, which allows at most one
     * volume command per 100 ms and none while a state send is pending.
     */
    val volumeCallback = object : RecordService.AudioDataListener {
        override fun onAudioData(volume: Int, maxVolumeRatio: Float, data: ByteArray) {
            val successValue = ColorUtils.interpolate(0f, 1f, 0f, 150f, maxVolumeRatio).toInt()
            if (volumeEnabled && !volumeSending) {
                volumeSending = true

                val command = CommandPool.obtain(
                    currentDevice().deviceId, 34, mapOf(Pair("volume", successValue)), currentDevice().commandTarget
                )
                when (command.target.ordinal) {
                    1 -> GroupManager.sendCommand(
                        command.deviceId, command.commandId, command.params, ZGSendCommandMode.ZGSendCommandModeAuto
                    )
                    0, 2 -> {
                        val isLocal = command.target == CommandTarget.WifiLocalDevice
                        (ServiceLocator.getDeviceManager() as DeviceManager).sendCommand(
                            command.deviceId, isLocal, command.commandId, command.params, false,
                            ZGSendCommandMode.ZGSendCommandModeAuto
                        )
                    }
                }
                // hand the sent command back to the pool
                CommandPool.recycle(command)
                handler.postDelayed(clearSendingFlag, 100L)
            }
        }
    }

    /**
     * The app mic icon and text turn selected when select is true, and the device mic ones turn
     * unselected. The send is posted before recording changes, and recording is bound only if
     * appMicAvailable is also true.
     */
    fun setMicSelected(select: Boolean) {
        appMicOn = select
        requireView().findViewById<ImageView>(ViewIds.iv_app_mic)
            .setImageResource(if (select) R.drawable.microphone_select else R.drawable.microphone_unselect)
        requireView().findViewById<ImageView>(ViewIds.iv_device_mic)
            .setImageResource(if (select) R.drawable.microphone_unselect else R.drawable.microphone_select)
        requireView().findViewById<TextView>(ViewIds.tv_app_mic).setTextColor(if (select) 0xFFFFFFFF.toInt() else 0xFF888888.toInt())
        requireView().findViewById<TextView>(ViewIds.tv_device_mic).setTextColor(if (select) 0xFF888888.toInt() else 0xFFFFFFFF.toInt())
        sendSymphonyState()
        setRecordingEnabled(select && appMicAvailable)

    }

    /**
     * Enabled state, clickability and focus all change together, and the progress drawable swaps
     * between normal and gray shapes.
     */
    fun setSeekBarEnabled(seekBar: SeekBar, enabled: Boolean) {
        seekBar.isEnabled = enabled
        seekBar.isClickable = enabled
        seekBar.isFocusable = enabled
        val drawable = requireActivity().resources.getDrawable(
            if (enabled) R.drawable.shape_seek_bar else R.drawable.shape_seek_bar_gray,
            null
        )
        // The old drawable's bounds are copied onto the new one, which starts with empty bounds,
        // so the bar keeps drawing at its size until the next layout.
        val bounds = seekBar.progressDrawable.bounds
        seekBar.progressDrawable = drawable
        seekBar.progressDrawable.bounds = bounds

    }

    /**
     * The connection registers the fragment's volume callback with the bound service and seeds its
     * volume from the sensitivity bar.
     */
    inner class RecordServiceConnection : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service == null) return
            // The cast assumes the service returns its own RecordBinder.
            recordBinder = service as RecordService.RecordBinder
            recordBinder!!.service.listener = volumeCallback
            // The starting value comes from the music-mode sensitivity bar, sb_sensitive, even
            // when strip mode is shown.
            recordBinder!!.setVolume(requireView().findViewById<SeekBar>(ViewIds.sb_sensitive).progress)
        }

        /**
         * Nothing is reset here, so recordBinder and serviceConnection keep their values until
         * recording is disabled or the view is destroyed.
         */
        override fun onServiceDisconnected(name: ComponentName?) {}

    }
}
