/*
 * Runs the final gateway activation step and shows its progress, success or failure. onCreate
 * reads the launch extras, builds GatewayActivationViewModel from them and then observes its
 * events. The Wi-Fi events open dialogs that send the user to the system Wi-Fi picker, and
 * onActivityResult checks the network on return and then calls prepareActivator or startActivator.
 * Completion swaps in a success animation, and errorState switches the screen between the bind
 * view and the failure view. The retry buttons send a Retry intent back to GateWayResetActivity
 * with a mode.
 */
package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import app.activation.model.DiscoveredDevice
import app.base.BaseActivity.ConfirmCallback
import app.base.BaseActivity2
import app.common.callback.Callback2
import app.core.ViewIds
import app.data.AppUtils
import app.data.ServiceLocator
import app.gateway.activation.BindErrorConsumer
import app.gateway.activation.WifiPickFirstListener
import app.gateway.activation.WifiPickSecondListener
import app.ui.image.OneShotObserver
import welrerio.smartapp.R
import welrerio.smartapp.core.service.WifiScanService
import welrerio.smartapp.device.add.viewmodels.GatewayActivationViewModel
import welrerio.smartapp.main.MainActivity

class GatewayActivationActivity : BaseActivity2() {
    /**
     * Created in onCreate, so onActivityResult and onBackPressed assume onCreate has run.
     */
    lateinit var viewModel: GatewayActivationViewModel
    /**
     * Optional device from the launch extras. The request-65 and wifiEvent paths read it with !!,
     * so it must be set when they run.
     */
    var apConfigScanDevice: DiscoveredDevice? = null

    /**
     * Router SSID from the launch extras. Request-75 results compare the current network against
     * it by exact string equality.
     */
    private lateinit var ssid: String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)

        // 65: back from the Wi-Fi picker for the device's access point, 75: for the router
        if (requestCode == 65) {
            // The device's own network is recognised by "LEDMesh" appearing anywhere in the
            // current SSID. For example, "LEDMesh_01" passes and a home router name fails.
            if (WifiScanService.getCurrentSsid().contains("LEDMesh")) {
                viewModel.prepareActivator()
            } else {
                // Confirming reopens the picker with the same code 65, so this check repeats until
                // the phone joins the device network or the user cancels to ChooseDeviceActivity.
                showYesNoDialog(
                    "",
                    getString(
                        R.string.bind_device_no_client_ssid,
                        apConfigScanDevice!!.scanResult.SSID
                    ),
                    getString(R.string.str_to_set_network),
                    getString(android.R.string.cancel),
                    object : ConfirmCallback {
                        override fun onConfirmed(which: Boolean) {
                            if (which) {
                                startActivityForResult(
                                    Intent("android.net.wifi.PICK_WIFI_NETWORK"),
                                    65
                                )
                            } else {
                                openActivity(ChooseDeviceActivity::class.java)
                            }
                        }
                    })
            }
        } else if (requestCode != 75) {
        } else {
            // Equality is exact, so with ssid "HomeNet" a current network of "HomeNet-5G" still
            // opens this dialog.
            if (WifiScanService.getCurrentSsid() != ssid) {
                val title = getString(R.string.bind_wifi_device_connect_router_title, ssid)
                showConfirmDialog(
                    title,
                    getString(R.string.bind_wifi_device_connect_router_msg, ssid),
                    object : ConfirmCallback {
                        override fun onConfirmed(isOK: Boolean) {
                            if (isOK) {
                                startActivityForResult(
                                    Intent("android.net.wifi.PICK_WIFI_NETWORK"),
                                    75
                                )
                            } else {
                                openActivity(ChooseDeviceActivity::class.java)
                            }
                        }
                    })
                // Returning here means startActivator runs only after a picker return finds the
                // phone on the router's network.
                return
            }
            viewModel.startActivator()
        }
    }

    override fun onBackPressed() {
        // While the view model reports loading, leaving needs confirmation, and a declined dialog
        // keeps the user here.
        if (viewModel.loading) {
            showConfirmDialog(
                getString(R.string.title_stop_bind),
                getString(R.string.msg_stop_bind),
                object : ConfirmCallback {
                    override fun onConfirmed(isOK: Boolean) {
                        if (isOK) {
                            this@GatewayActivationActivity.onBackPressedDispatcher.onBackPressed()
                        }
                    }
                })
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_activation)
        // The extras and the SSID are required, and a missing one throws at once through !!.
        val bundle = intent.extras!!
        ssid = bundle.getString("GATEWAY_ACTIVATION_ACTIVITY_ARG_SSID")!!
        // A missing password reaches the factory as an empty string.
        val password: String? = bundle.getString("GATEWAY_ACTIVATION_ACTIVITY_ARG_PASSWORD")
        // Defaults to 0 if absent. The Retry button later sends this value back to the reset
        // screen.
        val mode = bundle.getInt("GATEWAY_ACTIVATION_ACTIVITY_ARG_MODE")
        apConfigScanDevice =
            bundle.getParcelable("GATEWAY_ACTIVATION_ACTIVITY_ARG_AP_CONFIG_SCAN_DEVICE")
        viewModel = createViewModel(
            GatewayActivationViewModel::class.java,
            GatewayActivationViewModel.ViewModelFactory(
                ssid,
                password ?: "",
                mode,
                apConfigScanDevice,
                ServiceLocator.getDeviceDataLayer()
            ),
            true
        )
        // On completion, the layout change is animated, the loading animation is replaced by the
        // success animation, the success button is shown and the hint text is updated.
        viewModel.activatorDone.observe(
            this, OneShotObserver(object : Callback2<Unit> {
                override fun apply(t: Unit) {
                    TransitionManager.beginDelayedTransition(
                        findViewById<LinearLayout>(
                            ViewIds.rootView
                        ), AutoTransition()
                    )
                    findViewById<LottieAnimationView>(ViewIds.loadAnimationView).let {
                        it.cancelAnimation()
                        it.setAnimation(R.raw.gateway_bind_sucess)
                        // A repeat count of 0 plays the success animation once, where the loading
                        // animation it replaces may have looped.
                        it.repeatCount = 0
                        it.playAnimation()
                    }
                    AppUtils.setVisible(findViewById<MaterialButton>(ViewIds.successButton), true)
                    findViewById<TextView>(
                        ViewIds.gateway_activator_hint
                    ).text =
                        getString(R.string.search_gateway_step4_success)
                }
            })
        )
        findViewById<MaterialButton>(ViewIds.successButton).setOnClickListener {
            openActivity(
                MainActivity::class.java
            )
        }
        // Asks the user to join the device's network, named from apConfigScanDevice.
        // WifiPickFirstListener handles the OK action.
        viewModel.wifiEvent.observe(
            this,
            OneShotObserver(object : Callback2<Unit> {
                override fun apply(p0: Unit) {
                    val title = getString(
                        R.string.bind_wifi_device_connect_router_title,
                        this@GatewayActivationActivity.apConfigScanDevice!!.scanResult.SSID
                    )
                    this@GatewayActivationActivity.showOkDialog(
                        title, getString(
                            R.string.bind_wifi_device_connect_router_msg,
                            apConfigScanDevice!!.scanResult.SSID
                        ), WifiPickFirstListener(this@GatewayActivationActivity)
                    )
                }
            })
        )

        // Asks the user to join the router named by ssid. WifiPickSecondListener handles the OK
        // action.
        viewModel.connectEvent.observe(
            this, OneShotObserver(object : Callback2<Unit> {
                override fun apply(t: Unit) {
                    val title = getString(R.string.bind_wifi_device_connect_router_title, ssid)
                    this@GatewayActivationActivity.showOkDialog(
                        title, getString(
                            R.string.bind_wifi_device_connect_router_msg, ssid
                        ), WifiPickSecondListener(this@GatewayActivationActivity)
                    )
                }
            })
        )

        // The retry-by-AP row is shown only while bleMode is true.
        viewModel.bleMode.observe {
            AppUtils.setVisible(findViewById<LinearLayout>(ViewIds.retryByAP), it)
        }
        // Always asks the reset screen for mode 1, whatever mode this screen was launched with.
        findViewById<Button>(ViewIds.btn_go_ap_mode).setOnClickListener {
            val intent = Intent(this, GateWayResetActivity::class.java)
            intent.action = "Retry"
            intent.putExtra("mode", 1)
            startActivity(intent)
        }
        findViewById<Button>(ViewIds.btn_retry).apply {
            setOnClickListener {
                val intent = Intent(
                    this@GatewayActivationActivity,
                    GateWayResetActivity::class.java
                )
                intent.action = "Retry"
                // This is the mode local from onCreate, so a plain retry reopens the reset screen
                // in the mode this activation started with.
                intent.putExtra("mode", mode)
                startActivity(intent)
            }
        }

        findViewById<TextView>(ViewIds.btn_how_reset).setOnClickListener {
            openUrl("http://meshfaq.example:8087/mesh/toRouter?webType=Android&appFrom=ZG")
        }

        // The toolbar goes straight to device selection and skips the loading confirmation in
        // onBackPressed.
        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            openActivity(ChooseDeviceActivity::class.java)
        }

        // Mesh error events are handed to BindErrorConsumer together with this activity.
        viewModel.meshErrorEvent.observe(
            this,
            OneShotObserver(
                BindErrorConsumer<Unit>(
                    this
                )
            )
        )

        // A null error shows the bind view and hides the failure view. A non-null error does the
        // reverse and fills the failure view with the error's title and message.
        viewModel.errorState.observe { meshErrorEvent ->
            if (meshErrorEvent == null) {
                AppUtils.setVisible(findViewById<RelativeLayout>(ViewIds.bindView), true)
                AppUtils.setVisible(findViewById<ScrollView>(ViewIds.sv_fail), false)
            } else {
                AppUtils.setVisible(findViewById<RelativeLayout>(ViewIds.bindView), false)
                AppUtils.setVisible(findViewById<ScrollView>(ViewIds.sv_fail), true)
                findViewById<TextView>(ViewIds.tv_error_code).text =
                    meshErrorEvent.title
                findViewById<TextView>(ViewIds.tv_fail_more).text = meshErrorEvent.msg
            }
        }
    }
}
