/*
 * Runs the screen that binds a single BLE device, with a three-step indicator, a circular progress
 * bar and an error panel with retry. The DiscoveredDevice from the intent and the device data
 * layer build BindBleViewModel. Its resultState, progressValue and stepState streams drive the
 * views, and devIdResult opens InitDeviceRoomActivity. Retry picks how to restart from
 * resultState.retryCode and the binder's current step. It writes step and progress values into the
 * view model before calling its methods.
 */
package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.core.ViewIds
import app.base.BaseActivity2
import app.activation.model.DiscoveredDevice
import app.activation.model.StepViewHolder
import app.flutter.FlutterNavigator
import app.data.ServiceLocator
import app.ui.image.OneShotObserver
import app.core.data.setVisible
import com.google.android.material.button.MaterialButton
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.CircleProgressBar
import welrerio.smartapp.device.add.data.BindStep
import welrerio.smartapp.device.add.viewmodels.BindBleViewModel
import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum

class BindBleActivity : BaseActivity2() {
    private lateinit var viewModel: BindBleViewModel
    /**
     * Holds one set of views per step at indices 0 to 2; these indices are matched against the
     * step index carried by BindStep.
     */
    private lateinit var stepViews: Array<StepViewHolder>
    override fun onBackPressed() {
        if (viewModel.isBinding) {
            showConfirmDialog(
                getString(R.string.title_stop_bind),
                getString(R.string.msg_stop_bind)
            ) {
                if (it) finishBinding()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_ble)

        stepViews = arrayOf(
            StepViewHolder(
                findViewById(ViewIds.step1_img),
                findViewById(ViewIds.step1_txt),
                findViewById(ViewIds.step1_view)
            ),
            StepViewHolder(
                findViewById(ViewIds.step2_img),
                findViewById(ViewIds.step2_txt),
                findViewById(ViewIds.step2_view)
            ),
            StepViewHolder(
                findViewById(ViewIds.step3_img),
                findViewById(ViewIds.step3_txt),
                findViewById(ViewIds.step3_view)
            )
        )

        // Both !! throw if the extras or the device under this key are missing, so this screen
        // cannot open without a device.
        val device = intent.extras!!.getParcelable<DiscoveredDevice>("BIND_BLE_ACTIVITY_ARG_BIND_DEVICE")!!
        viewModel = getViewModelWithFactory(
            BindBleViewModel::class.java,
            BindBleViewModel.Factory(device, ServiceLocator.getDeviceDataLayer()),
            true
        )

        // A null resultState means there is no error: the bind view is shown and the error panel
        // hidden. A non-null value swaps them and fills in the title and message. The help link
        // appears only when showHelp is true.
        viewModel.resultState.observe {
            findViewById<LinearLayout>(ViewIds.bindView).setVisible(it == null)
            findViewById<RelativeLayout>(ViewIds.errorView).setVisible(it != null)
            findViewById<TextView>(ViewIds.bindFiledHelpBtn).setVisible(it?.showHelp == true)
            if (it != null) {
                findViewById<TextView>(ViewIds.bindErrorTitle).text = it.title
                findViewById<TextView>(ViewIds.bindErrorBody).text = it.msg
                // A retryCode of 2 switches the button to the reopen-and-retry label; every other
                // code keeps the plain retry label.
                if (it.retryCode == 2) {
                    findViewById<MaterialButton>(ViewIds.retryBtn).setText(R.string.ble_new_reopen_and_retry)
                } else {
                    findViewById<MaterialButton>(ViewIds.retryBtn).setText(R.string.remote_ReTry)
                }
            }
        }

        findViewById<TextView>(ViewIds.bindFiledHelpBtn).setOnClickListener {
            // Opens the network-setup failure guide for the PVT_MESH_DEVICE entity type.
            FlutterNavigator.getInstance().openGuideRoute(
                this,
                "DISTRIBUTION_NETWORK_FAIL",
                null,
                EntityTypeEnum.PVT_MESH_DEVICE.value
            )
        }

        viewModel.progressValue.observe {
            // progressValue is a percentage, and the bar takes a fraction: 25 becomes 0.25f.
            findViewById<CircleProgressBar>(ViewIds.progressBar).setProgress(it / 100f)
        }

        findViewById<MaterialButton>(ViewIds.retryBtn).setOnClickListener {
            val resultState = viewModel.resultState.value
            if (resultState != null) {
                // retryCode 1 restarts from the start: it marks binding active again and clears
                // the error so the bind view comes back. It then reloads the mesh with true.
                if (resultState.retryCode == 1) {
                    viewModel.isBinding = true
                    viewModel.resultState.value = null
                    viewModel.loadMesh(true)
                } else {
                    // Resume from the step the binder stopped at
                    val binder = viewModel.binder!!
                    // The binder counts steps from 1, while stepState indexes from 0. Step 1 maps
                    // to index 0 and step 3 to index 2.
                    val step = binder.step
                    if (step == 1) {
                        // Step 1 shows the first indicator as loading, sets the bar to 25 and
                        // passes 75 to startProgress, which adds up to 100. It then calls
                        // cancel().
                        viewModel.stepState.value = BindStep(0, BindStep.State.Loading)
                        viewModel.progressValue.value = 25
                        viewModel.startProgress(75)
                        viewModel.cancel()
                    } else if (step == 2) {
                        // Step 2 hands off to retry(); any step other than 1, 2 or 3 makes the
                        // button do nothing.
                        viewModel.retry()
                    } else if (step == 3) {
                        viewModel.stepState.value = BindStep(2, BindStep.State.Loading)
                        // Step 3 follows the same pattern with index 2, starting the bar at 75 and
                        // passing the remaining 25.
                        viewModel.progressValue.value = 75
                        viewModel.startProgress(25)
                        viewModel.cancel()
                    }
                }
            }

        }

        findViewById<MaterialButton>(ViewIds.cancelBtn).setOnClickListener {
            openActivity(ChooseDeviceActivity::class.java)
        }

        // Steps before the current one show the done icon, the current one shows its state icon,
        // and later ones are hidden. For example, BindStep(1, Failed) gives step 0 done, step 1
        // the error icon and step 2 hidden.
        viewModel.stepState.observe { (step, state) ->
            stepViews.forEachIndexed { stepIndex, values ->
                when {
                    stepIndex == step -> {
                        values.rootView.setVisible(true)
                        values.stepImage.setImageResource(
                            when (state) {
                                BindStep.State.Loading -> R.drawable.single_bind_device_anima
                                BindStep.State.Failed -> R.drawable.yp_common_error
                                BindStep.State.Success -> R.drawable.yp_common_done
                            }
                        )
                    }
                    stepIndex < step -> {
                        values.rootView.setVisible(true)
                        values.stepImage.setImageResource(R.drawable.yp_common_done)
                    }
                    else -> {
                        stepViews[stepIndex].rootView.setVisible(false)
                    }
                }
            }
        }

        // Unlike the other streams, this one is observed through OneShotObserver. Its value goes
        // under DEVICEIDS_KEY unchanged, the same key the batch screen fills with a JSON list.
        viewModel.devIdResult.observe(this, OneShotObserver {
            val deviceIds = it
            val i = Intent(this, InitDeviceRoomActivity::class.java)
            i.putExtras(bundleOf("DEVICEIDS_KEY" to deviceIds))
            startActivity(i)
        })

        findViewById<Toolbar>(ViewIds.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Reached only from the confirmed stop dialog; it leaves through the back-press dispatcher.
     */
    private fun finishBinding() {
        onBackPressedDispatcher.onBackPressed()
    }
}
