/*
 * Scans for devices of one product type named in the launching intent, lists what is found and
 * changes the screen as the scan state changes. The product name becomes a ProductEnum, which is
 * handed to the ScanViewModel factory. The activity then observes the view model's message events,
 * device list and scan state. The scanJob and dialog fields are shared across the scan-state
 * branches, so each branch can cancel or dismiss what an earlier branch started.
 */
package welrerio.smartapp.device.add.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds.glideImageView
import app.core.ViewIds.listGroup
import app.core.ViewIds.pb_scanning
import app.core.ViewIds.scanDeviceList
import app.core.ViewIds.scanGroup
import app.core.ViewIds.switchRouterManually
import app.core.ViewIds.toolbar
import app.base.BaseActivity2
import app.ui.bottomdialog.BottomDialogFragment
import app.device.adapter.DeviceFoundAdapter
import app.device.scan.ScanViewModel
import app.ui.image.OneShotObserver
import app.data.AppUtils.setVisible as visible
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import welrerio.smartapp.device.add.BindMessages
import unnamed.ScanProductDialogListener
import welrerio.smartapp.R
import welrerio.smartapp.base.ui.GlideImageView
import welrerio.smartapp.device.add.data.ProductEnum
import welrerio.smartapp.device.add.data.ScanState

/**
 * 指定型号扫描设备
 */
class ScanProductActivity : BaseActivity2() {

    /**
     * Assigned in onCreate before any observer reads it.
     */
    lateinit var viewModel: ScanViewModel
    /**
     * Runs the blinking loop for the progress bar. Non-null means the loop is running. It is
     * cleared on Scaning and ScaningNoDevice so that the next ScaningDevice starts a fresh loop.
     * It belongs to lifecycleScope, so it also ends when the activity is destroyed.
     */
    var scanJob: Job? = null
    /**
     * The no-device dialog now on screen, if there is one. It is dismissed before a new one is
     * shown and when devices appear.
     */
    var dialog: BottomDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_product)

        // The extra is required: a missing extra throws at the !!, and a string that matches no
        // ProductEnum constant throws from valueOf.
        val productStr = this.intent.getStringExtra("ARG_ENTITYTYPE_KEY")!!
        val productEnum = ProductEnum.valueOf(productStr)

        viewModel = createViewModel(
            ScanViewModel::class.java,
            ScanViewModel.Factory(productEnum),
            true
        )
        // Each message event is passed, together with this activity, to BindMessages.handle.
        viewModel.getMessageEvent().observe(this, OneShotObserver {
            BindMessages.handle(this, it)
        })

        // 初始化ui
        val scanDeviceAdapter = DeviceFoundAdapter {
            // Whatever the adapter passes to its callback is forwarded to the view model.
            viewModel.onDeviceFound(it)
        }
        findViewById<RecyclerView>(scanDeviceList).adapter = scanDeviceAdapter
        findViewById<Toolbar>(toolbar).setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // 扫描到的设备列表
        viewModel.devices.observe {
            scanDeviceAdapter.apply {
                // The whole list is replaced and redrawn on every emission, so the view model's
                // list alone decides what is shown.
                scanDeviceAdapter.devices.clear()
                scanDeviceAdapter.devices.addAll(it)
                scanDeviceAdapter.notifyDataSetChanged()
            }
        }

        // 扫描状态
        viewModel.scanState.observe {
            when (it) {

                ScanState.Scaning -> {

                    // Stops the blinking and clears the job so that a later ScaningDevice can
                    // start it again.
                    scanJob?.cancel()
                    scanJob = null

                    visible(findViewById(listGroup), false)
                    visible(findViewById(scanGroup), true)
                    findViewById<GlideImageView>(glideImageView).setImageResource(R.drawable.scan_device_big_anim)
                }

                ScanState.ScaningDevice -> {

                    visible(findViewById(listGroup), true)
                    visible(findViewById(scanGroup), false)


                    // 进度条每 8 秒切换一次显示
                    if (scanJob == null) {
                        scanJob = lifecycleScope.launch {
                            val scanning = findViewById<ProgressBar>(pb_scanning)
                            scanning.visibility = View.VISIBLE
                            delay(8000)
                            while (true) {
                                scanning.visibility = View.GONE
                                delay(8000)
                                scanning.visibility = View.VISIBLE
                                delay(8000)
                            }
                        }
                    }

                    // Devices have appeared, so any earlier no-device dialog is closed.
                    dialog?.let {
                        it.dismiss()
                        dialog = null
                    }

                }

                ScanState.ScaningNoDevice -> {

                    scanJob?.cancel()
                    scanJob = null

                    visible(findViewById(listGroup), false)
                    visible(findViewById(scanGroup), true)
                    findViewById<GlideImageView>(glideImageView).setImageResource(R.drawable.scan_fail)

                    // Closes any earlier dialog first, so only one stays on screen and in the
                    // field.
                    dialog?.let {
                        it.dismiss()
                        dialog = null
                    }


                    dialog = BottomDialogFragment().apply {
                        title = ""
                        message = this@ScanProductActivity.getString(R.string.scan_device_no_found)
                        negativeTextRes = R.string.scan_device_how_reset
                        // Listener code 0 goes with the "how to reset" button and 1 with the
                        // "re-scan" button.
                        negativeListener = ScanProductDialogListener(0, this@ScanProductActivity)
                        positiveListener = ScanProductDialogListener(1, this@ScanProductActivity)
                        positiveTextRes = R.string.scan_device_re_scan
                    }
                    // The back key and outside touches cannot close the dialog, so the user has to
                    // choose one of its two buttons.
                    dialog!!.isCancelable = false
                    dialog!!.show(supportFragmentManager, null)


                }

                else -> {
                }
            }
        }

        findViewById<TextView>(switchRouterManually).setOnClickListener {
            showConfirmDialog(
                "",
                getString(R.string.to_connect_device_net)
                    .replace("{SSID_Prefix}", "LEDnet-XXXXX")
            ) {
                // Only a confirmed dialog opens the system Wi-Fi settings and closes this screen.
                // Declining leaves the scan running.
                if (it) {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    finish()
                }
            }
        }
    }

}
