/*
 * Sets up a cinema layout screen with a WaveEffectViewModel taken from the parent activity's
 * ViewModelStore, so the instance is shared with other fragments of that activity. Once the
 * activity exists, it adds one draggable bulb view per entry of devicesByMac to the root layout.
 * Each bulb is paired in locations with a DeviceLocation loaded by MAC or freshly defaulted, and
 * gets listener objects holding this fragment and its device. The wave and location radio groups
 * share WaveLocationCheckedListener with modes 0 and 1, and the setup button gets an
 * OpenListClickListener.
 */
package app.camera.run

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import app.core.ViewIds
import app.control.viewmodel.WaveEffectViewModel
import app.data.AppUtils
import app.data.ServiceLocator
import app.server.common.AppHelper
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import unnamed.WaveLocationCheckedListener
import welrerio.smartapp.R
import welrerio.smartapp.device.control.bean.DeviceLocation
import welrerio.smartapp.device.control.bean.WaveTypeEnum
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase
import welrerio.smartapp.device.control.view.DragView

class CinemaSettingFragment : DeviceControlFragmentBase() {
    lateinit var viewModel: WaveEffectViewModel

    // size of each draggable bulb view
    private val dragWidth = AppUtils.dpToPx(60)
    private val dragHeight = AppUtils.dpToPx(60)
    /**
     * Nothing here assigns it; getCurrentLocation reads it, and reading before an assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentLocation: DeviceLocation
    /**
     * Maps each bulb view to its DeviceLocation; entries belong to the current view hierarchy and
     * are dropped in onDestroyView.
     */
    val locations = hashMapOf<DragView, DeviceLocation>()
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = getViewModelWithStoreFactory(WaveEffectViewModel::class.java,
                parentActivity.viewModelStore,
                WaveEffectViewModel.Factory(
                        getMainViewModel().deviceId,
                        getMainViewModel().commandTarget,
                        ServiceLocator.getDeviceDataLayer()
                )
        ) as WaveEffectViewModel
        return inflater.inflate(R.layout.fragment_cinema_setting, container, false)
    }

    fun findView(@IdRes id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![id]
        if (v == null) {
            v = view?.findViewById(id) ?: return null
            viewCache!![id] = v
        }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the view model is ready, fl_show is replaced by CameraRunFragment; commit only
        // schedules the transaction, so the setup below still runs on this fragment.
        if (viewModel.ready) {
            parentActivity.supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.fl_show,
                            CameraRunFragment()
                    )
                    .commit()
        }

        viewModel.devicesByMac.forEach {
            // A location stored under the device MAC wins; with none stored, a new one gets that
            // MAC and the High_AlignTV height.
            var dl: DeviceLocation? = AppHelper.getObject(DeviceLocation::class.java, it.value.mac)
            if (dl == null) {
                dl = DeviceLocation()
                dl.setMacAddress(it.value.mac)
                dl.setHigh(DeviceLocation.HighTypeEnum.High_AlignTV)
            }
            val dragView = DragView(requireContext())
            dragView.setImageResource(R.drawable.icon_cinema_bulb)
            dragView.setOnFirstDraw(DragViewPositioner(this))
            val root = findView(ViewIds.root) as LinearLayout
            // Each bulb is 60 dp square, converted to pixels once in dragWidth and dragHeight.
            root.addView(dragView, dragWidth, dragHeight)
            dragView.setParent(findView(ViewIds.root) as LinearLayout)

            val vibrator = parentActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            dragView.setOnViewClickListener(DeviceDropListener(this, it.value, vibrator))
            dragView.setOnClickedListener(DragPositionListener(this, it.value))
            locations[dragView] = dl
        }

        (findView(ViewIds.wave_group) as RadioGroup).setOnCheckedChangeListener(WaveLocationCheckedListener(0, this))
        // The listener is attached first, so checking the restored button fires it. WAVE_SIGNAL
        // defaults to Wave_Mid's value; ordinals 0 to 3 select wave1 to wave4, and null from
        // valueOfTry checks nothing.
        when (WaveTypeEnum.valueOfTry(AppHelper.getIntPref(
                "WAVE_SIGNAL", WaveTypeEnum.Wave_Mid.value
        ))?.ordinal) {
            0 -> (findView(ViewIds.wave1) as RadioButton).isChecked = true
            1 -> (findView(ViewIds.wave2) as RadioButton).isChecked = true
            2 -> (findView(ViewIds.wave3) as RadioButton).isChecked = true
            3 -> (findView(ViewIds.wave4) as RadioButton).isChecked = true
            else -> {}
        }

        (findView(ViewIds.location_group) as RadioGroup).setOnCheckedChangeListener(WaveLocationCheckedListener(1,
                                                                                                               this))

        (findView(ViewIds.setup_ok) as AppCompatButton).setOnClickListener(
                OpenListClickListener(this)
        )
    }

    companion object {
        /**
         * JvmStatic exposes these as static methods on the class for Java callers.
         */
        @JvmStatic
        fun getCurrentLocation(fragment: CinemaSettingFragment): DeviceLocation = fragment.currentLocation

        @JvmStatic
        fun getViewModel(fragment: CinemaSettingFragment): WaveEffectViewModel = fragment.viewModel
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
        // Cleared along with the view cache because the bulb views it keys on are gone once the
        // view is destroyed.
        locations.clear()
    }
}
