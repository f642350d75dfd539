/*
 * onCreate builds three step holders and creates the view model from the extras. It then ties the
 * view model's live values to the screen: progress, step icons, the error text and which panel
 * shows. One-shot events ask the user to join the router, which opens the system Wi-Fi picker
 * under request code 75. Another event opens the room screen with the device ids as JSON and
 * closes this one. Returning from the picker restarts the server check.
 */
package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.activation.model.DiscoveredDevice
import app.activation.model.StepViewHolder
import app.base.BaseActivity2
import app.core.ViewIds
import app.core.data.setVisible
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import com.google.android.material.button.MaterialButton
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.CircleProgressBar
import welrerio.smartapp.device.add.data.BindStep
import welrerio.smartapp.device.add.viewmodels.BindWifiDeviceViewModel
import wifi.util.GsonHelper

/**
 * Adds a Wi-Fi light: the light found (extra "ARG_SEARCH_DEVICE") is handed the router picked on
 * the router screen ("ARG_SSID", "ARG_PASSWORD"), then registered and put in a room. Shows the
 * steps, the progress and, on failure, the reason with a retry.
 */
class BindWifiDeviceActivity : BaseActivity2() {
    private lateinit var viewModel: BindWifiDeviceViewModel
    /**
     * Array positions are the step indices that bindStep reports.
     */
    private lateinit var stepViews: Array<StepViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Bluetooth binding layout is reused; its step, progress and error views are looked up
        // by id below.
        setContentView(R.layout.activity_bind_ble)
        stepViews = arrayOf(
            StepViewHolder(findViewById(ViewIds.step1_img), findViewById(ViewIds.step1_txt), findViewById(ViewIds.step1_view)),
            StepViewHolder(findViewById(ViewIds.step2_img), findViewById(ViewIds.step2_txt), findViewById(ViewIds.step2_view)),
            StepViewHolder(findViewById(ViewIds.step3_img), findViewById(ViewIds.step3_txt), findViewById(ViewIds.step3_view))
        )
        // The extras and the found device are required; a missing one throws when the screen
        // opens.
        val extras = intent.extras!!
        val device = extras.getParcelable<DiscoveredDevice>("ARG_SEARCH_DEVICE")!!
        // A missing SSID or password is passed on as an empty string.
        viewModel = getViewModelWithFactory(
            BindWifiDeviceViewModel::class.java,
            BindWifiDeviceViewModel.ViewModelFactory(
                extras.getString("ARG_SSID") ?: "",
                extras.getString("ARG_PASSWORD") ?: "",
                device,
                ServiceLocator.getDeviceDataLayer()
            ),
            true
        )

        viewModel.currentProgress.observe {
            // The value is divided by 100 before it reaches the bar, so 45 becomes 0.45.
            findViewById<CircleProgressBar>(ViewIds.progressBar).setProgress(it / 100f)
        }
        // Only the reported step shows the state icon: step 1 Failed shows step 0 as done, step 1
        // with the error icon and step 2 hidden.
        viewModel.bindStep.observe { (step, state) ->
            stepViews.forEachIndexed { index, views ->
                when {
                    index == step -> {
                        views.rootView.setVisible(true)
                        views.stepImage.setImageResource(
                            when (state) {
                                BindStep.State.Loading -> R.drawable.single_bind_device_anima
                                BindStep.State.Failed -> R.drawable.yp_common_error
                                BindStep.State.Success -> R.drawable.yp_common_done
                            }
                        )
                    }
                    index < step -> {
                        views.rootView.setVisible(true)
                        views.stepImage.setImageResource(R.drawable.yp_common_done)
                    }
                    else -> views.rootView.setVisible(false)
                }
            }
        }
        // A failure swaps the steps for the error panel until a retry starts.
        viewModel.failedData.observe {
            findViewById<TextView>(ViewIds.bindErrorTitle).text = it.title
            findViewById<TextView>(ViewIds.bindErrorBody).text = it.msg
        }
        // True hides the step view and shows the error panel; false does the reverse.
        viewModel.loading.observe { failed ->
            findViewById<LinearLayout>(ViewIds.bindView).setVisible(!failed)
            findViewById<RelativeLayout>(ViewIds.errorView).setVisible(failed)
        }
        // The help button is hidden on this screen.
        findViewById<TextView>(ViewIds.bindFiledHelpBtn).setVisible(false)
        findViewById<MaterialButton>(ViewIds.retryBtn).setOnClickListener { viewModel.retry() }
        findViewById<MaterialButton>(ViewIds.cancelBtn).setOnClickListener {
            // Opens the device chooser without finishing this screen.
            openActivity(ChooseDeviceActivity::class.java)
        }
        // Each event asks the user to join the router named in ARG_SSID. Confirming opens the
        // system Wi-Fi picker, whose result comes back under request code 75.
        viewModel.routerCheckEvent.observe(this, OneShotObserver {
            val ssid = extras.getString("ARG_SSID") ?: ""
            showConfirmDialog(
                getString(R.string.bind_wifi_device_connect_router_title, ssid),
                getString(R.string.bind_wifi_device_connect_router_msg, ssid)
            ) { confirmed ->
                if (confirmed) {
                    @Suppress("DEPRECATION")
                    startActivityForResult(Intent("android.net.wifi.PICK_WIFI_NETWORK"), 75)
                }
            }
        })
        // This result already arrives as a JSON string of device ids.
        viewModel.remoteResultEvent.observe(this, OneShotObserver { openRoomScreen(it) })
        viewModel.deviceIdEvent.observe(this, OneShotObserver {
            // A single id is wrapped in a one-element list and serialised, so the room screen gets
            // the same JSON form either way.
            openRoomScreen(GsonHelper.getInstance().toJsonList(listOf(it)))
        })
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Back from picking the router: the light is looked for on the router's network again.
        if (requestCode == 75) {
            // The result code is not checked, so backing out of the picker also starts the check.
            viewModel.loopServerIsSuccess()
        }
    }

    private fun openRoomScreen(deviceIdsJson: String) {
        val i = Intent(this, InitDeviceRoomActivity::class.java)
        i.putExtras(bundleOf("DEVICEIDS_KEY" to deviceIdsJson))
        startActivity(i)
        // Finishing keeps Back on the room screen from returning to this binding flow.
        finish()
    }
}
