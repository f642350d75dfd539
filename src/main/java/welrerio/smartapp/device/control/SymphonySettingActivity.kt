/*
 * Lets the user edit a symphony light setup: point, part and light counts, their music-mode
 * counterparts, the chip and the colour order. onCreate picks a view model by device type and
 * binds each LiveData to a numbered SymphonySettingObserver. It then wires the rows and buttons to
 * listener classes and finally asks the view model to load the stored setting. The companion lets
 * those outside listeners reach the private view model and run the music-range check.
 */
package welrerio.smartapp.device.control

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.core.ViewIds
import app.base.BaseActivity2
import app.data.ServiceLocator
import app.device.DeviceManager
import app.control.listeners.SymphonyBrightnessClickListener
import app.control.listeners.SymphonyCctClickListener
import app.control.listeners.SymphonyItemDialogListener
import app.control.listeners.SymphonyLightClickListener
import app.control.listeners.SymphonyMusicSwitchListener
import app.control.listeners.SymphonySceneDialogListener
import app.control.listeners.SymphonyValueClickListener

import unnamed.IndexedClickListener
import unnamed.SymphonySettingObserver

import welrerio.smartapp.R
import welrerio.smartapp.core.CommandTarget
import welrerio.smartapp.device.control.viewmodels.SymphonySettingForA3ViewModel
import welrerio.smartapp.device.control.viewmodels.SymphonySettingViewModel

class SymphonySettingActivity : BaseActivity2() {
    /**
     * These functions are declared inside the class, so they can read the private mViewModel for
     * callers that only hold the activity.
     */
    companion object {
        @JvmStatic
        fun requireViewModel(activity: SymphonySettingActivity): SymphonySettingViewModel =
            activity.mViewModel

        // Copies the point and part counts into the music settings when they are within range,
        // otherwise asks the user to adjust the music settings first.
        @JvmStatic
        fun checkMusicSettings(activity: SymphonySettingActivity) {
            // The !! calls throw if a count has not been loaded yet. Example: pointCount 120,
            // partCount 10 and lightCount 961 fails, because 961 exceeds 960.
            if (activity.mViewModel.pointCount.value!! > 150 ||
                activity.mViewModel.partCount.value!! > 64 ||
                activity.mViewModel.lightCount.value!! > (60 * 16)
            ) {
                // Returning here leaves the music counts untouched until the user acts on the
                // dialog.
                activity.showConfirmDialog("", activity.getString(R.string.str_need_set_music), SymphonyMusicSwitchListener(activity))
                return
            }

            // On success the music section is hidden, and the music counts then mirror the normal
            // counts.
            activity.findViewById<LinearLayout>(ViewIds.ll_music).visibility = View.GONE
            activity.mViewModel.musicPointCount.value = activity.mViewModel.pointCount.value
            activity.mViewModel.musicPartCount.value = activity.mViewModel.partCount.value
        }
    }

    /**
     * Set only in onCreate, so requireViewModel called before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: SymphonySettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_symphony_setting)
        setSupportActionBar(findViewById(ViewIds.toolbar))
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            finish()
        }

        // Missing extras or a missing key give control id 0.
        val controlId = intent.extras?.getLong("ARGE_KEY_CONTROL_ID", 0) ?: 0L
        // The int is used as an ordinal into CommandTarget, so it must be within the enum's range;
        // absent, it selects the first constant.
        val target = CommandTarget.values()[intent.extras?.getInt("ARGE_KEY_COMMAND_TAGER", 0) ?: 0]
        val device = (ServiceLocator.getDeviceManager() as DeviceManager).findDevice(controlId, false)
        // Only a found device with type 163 gets the A3 view model; an unknown id or any other
        // type falls back to the base model.
        mViewModel = if (device != null && device.deviceType == 163) {
            createViewModel(
                SymphonySettingForA3ViewModel::class.java,
                SymphonySettingForA3ViewModel.Factory(ServiceLocator.getDeviceDataLayer(), controlId, target),
                true
            )
        } else {
            createViewModel(
                SymphonySettingViewModel::class.java,
                SymphonySettingViewModel.Factory(ServiceLocator.getDeviceDataLayer(), controlId, target),
                true
            )
        }

        // Observers are registered before loading so the values emitted by loadSymphonySetting
        // reach the UI.
        mViewModel.pointCount.observe(this, SymphonySettingObserver(0, this))
        mViewModel.partCount.observe(this, SymphonySettingObserver(1, this))
        mViewModel.musicPointCount.observe(this, SymphonySettingObserver(2, this))
        mViewModel.musicPartCount.observe(this, SymphonySettingObserver(3, this))
        mViewModel.selectedChip.observe(this, SymphonySettingObserver(4, this))
        mViewModel.selectedColorOrder.observe(this, SymphonySettingObserver(5, this))
        mViewModel.lightCount.observe(this, SymphonySettingObserver(6, this))
        mViewModel.musicLightCount.observe(this, SymphonySettingObserver(7, this))
        findViewById<RelativeLayout>(ViewIds.rl_point).setOnClickListener(SymphonyValueClickListener(this))
        findViewById<RelativeLayout>(ViewIds.rl_part).setOnClickListener(SymphonyBrightnessClickListener(this))
        findViewById<RelativeLayout>(ViewIds.rl_music_point).setOnClickListener(SymphonyCctClickListener(this))
        findViewById<RelativeLayout>(ViewIds.rl_music_part).setOnClickListener(SymphonyLightClickListener(this))
        findViewById<RelativeLayout>(ViewIds.rl_sorting).setOnClickListener(SymphonySceneDialogListener(this))
        findViewById<RelativeLayout>(ViewIds.rl_wiring).setOnClickListener(SymphonyItemDialogListener(this))
        findViewById<TextView>(ViewIds.btn_cancel).setOnClickListener(IndexedClickListener(0, this))
        findViewById<TextView>(ViewIds.btn_confirm).setOnClickListener(IndexedClickListener(1, this))

        // Runs last, after every observer and listener is in place.
        mViewModel.loadSymphonySetting()
    }
}
